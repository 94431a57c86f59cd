/*
 * Shows a centered, 240 dp wide message dialog that back presses and outside touches cannot close,
 * so the caller must dismiss it. The message comes from text at creation and can be replaced later
 * through setContent.
 */
package com.daldania.digital.screen.work.view

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.daldania.digital.screen.R
import com.daldania.digital.screen.utils.DensityUtil

class LoadingDialog(val activity: AppCompatActivity, style: Int = R.style.compose_dialog, val text: String) : Dialog(activity, style) {
    init {
        val view = this.layoutInflater.inflate(R.layout.dialog_loading, ConstraintLayout(this.context), false)
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(view)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.window!!.setGravity(Gravity.CENTER)
        val lp = this.window!!.attributes
        lp.width = DensityUtil.dp2px(240)
        this.window!!.attributes = lp
        setCancelable(false)

        // This runs once, on the first show; any later change of message goes through setContent.
        findViewById<TextView>(R.id.tv_loading).text = text
    }

    override fun show() {
        super.show()
    }

    override fun dismiss() {
        super.dismiss()
    }

    /**
     * Writes the label directly, so it also changes a dialog that is already visible.
     */
    fun setContent(text: String) {
        findViewById<TextView>(R.id.tv_loading).text = text
    }
}
