/*
 * Shows a centered 257dp-wide rule dialog with no callbacks, and both of its buttons only dismiss
 * it. Content is installed in the constructor, and the window is sized and the buttons wired in
 * onCreate, which runs on the first show().
 */
package com.daldania.digital.screen.work.view.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Window
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.daldania.digital.screen.R
import com.daldania.digital.screen.utils.DensityUtil

class AdProfitRuleDialog(
    val activity: AppCompatActivity,
) : Dialog(activity, R.style.compose_dialog) {

    init {
        val dialogView = LayoutInflater.from(context)
            .inflate(
                R.layout.dialog_ad_profit_rule,
                ConstraintLayout(context), false
            )
        // Has to precede setContentView, which would otherwise throw.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(dialogView)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window!!.setGravity(Gravity.CENTER)
        val params = window!!.attributes
        params.width = DensityUtil.dp2px(257)
        window!!.attributes = params
        // Neither back nor a touch outside closes it, so the two buttons are the user's only way
        // out.
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        findViewById<TextView>(R.id.tv_confirm)
            .setOnClickListener {
                this.dismiss()
            }

        findViewById<TextView>(R.id.tv_cancel)
            .setOnClickListener {
                this.dismiss()
            }

    }

    override fun show() {
        super.show()
    }

    override fun dismiss() {
        super.dismiss()
    }
}
