/*
 * Asks for confirmation in a centered dialog before exit. Confirm calls the listener's
 * onBeforeExitSaveConfirm() and then dismisses, and cancel only dismisses. The view is inflated
 * and set in the constructor, and onCreate, run on the first show(), sizes the window and wires
 * the buttons, so the listener cannot be reached before the dialog has been shown.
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
import com.daldania.digital.screen.interfaces.IBeforeExitSaveConfirmListener
import com.daldania.digital.screen.utils.DensityUtil

class BeforeExitSaveDialog(
    val activity: AppCompatActivity,
    val listener: IBeforeExitSaveConfirmListener,
) : Dialog(activity, R.style.compose_dialog) {

    init {
        // The ConstraintLayout parent is only used to build layout params for the inflated root,
        // and the root is not attached to it.
        val dialogView = LayoutInflater.from(context)
            .inflate(
                R.layout.dialog_before_exit_save,
                ConstraintLayout(context), false
            )
        // Has to come before setContentView or the window throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(dialogView)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window!!.setGravity(Gravity.CENTER)
        val params = window!!.attributes
        // 300dp wide; height is left unchanged.
        params.width = DensityUtil.dp2px(300)
        window!!.attributes = params
        // setCanceledOnTouchOutside(true) makes it cancelable again: back and an outside touch both
        // close it silently, with the same effect as cancel.
        setCancelable(false)
        setCanceledOnTouchOutside(true)

        findViewById<TextView>(R.id.tv_confirm)
            .setOnClickListener {
                // The listener runs before dismiss(), while the dialog is still showing.
                listener.onBeforeExitSaveConfirm()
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
