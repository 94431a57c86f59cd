/*
 * Shows a centered 250dp-wide tip dialog. Confirm calls the listener's onUpgrade() and then
 * dismisses, and cancel only dismisses. The layout is inflated and installed in the constructor,
 * and onCreate, which runs on the first show(), sizes the window and wires both buttons.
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
import com.daldania.digital.screen.interfaces.IBanAdPlayUpgradeListener
import com.daldania.digital.screen.utils.DensityUtil

class AdBanTipDialog(
    val activity: AppCompatActivity,
    val listener: IBanAdPlayUpgradeListener,
) : Dialog(activity, R.style.compose_dialog) {

    init {
        // A throwaway ConstraintLayout is passed as parent with attachToRoot false, so the root
        // view's layout attributes are turned into ConstraintLayout params instead of being
        // dropped, and the root is not attached to it.
        val dialogView = LayoutInflater.from(context)
            .inflate(
                R.layout.dialog_ban_ad_play,
                ConstraintLayout(context), false
            )
        // Must come before setContentView, because requesting a window feature after content has
        // been added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(dialogView)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window!!.setGravity(Gravity.CENTER)
        val params = window!!.attributes
        params.width = DensityUtil.dp2px(250)
        window!!.attributes = params
        // setCanceledOnTouchOutside(true) makes it cancelable again: back and a touch outside both
        // close it, with no listener call.
        setCancelable(false)
        setCanceledOnTouchOutside(true)

        findViewById<TextView>(R.id.tv_confirm)
            .setOnClickListener {
                listener.onUpgrade()
                dismiss()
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
