/*
 * Shows a centered, fixed-width dialog that asks whether to add or replace, and reports the choice
 * through an optional listener. The layout is inflated and set in init, so the no-title feature is
 * requested before any content is attached. onCreate then sizes the window and wires the three
 * buttons. Each button closes the dialog after making its callback, if it has one.
 */
package com.daldania.digital.screen.work.view.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.daldania.digital.screen.R
import com.daldania.digital.screen.interfaces.IDialogPutSettingListener
import com.daldania.digital.screen.utils.DensityUtil

class PutSettingDialog(val activity: AppCompatActivity, val listener: IDialogPutSettingListener?) :
    Dialog(activity, R.style.compose_dialog) {

    init {
        val view = layoutInflater.inflate(
            R.layout.dialog_put_setting, ConstraintLayout(context), false
        )
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(view)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window!!.setGravity(Gravity.CENTER)
        val lp = window!!.attributes
        // 280 dp is converted to pixels so the dialog keeps the same physical width on screens of
        // any density.
        lp.width = DensityUtil.dp2px(280)
        window!!.attributes = lp
        // Back-key and outside taps are both ignored, so the three buttons are the only way to
        // close the dialog.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        findViewById<TextView>(R.id.tv_add).setOnClickListener {
            // With a null listener the buttons still dismiss, but the choice is not reported
            // anywhere.
            listener?.onSelectAdd()
            dismiss()
        }
        findViewById<TextView>(R.id.tv_replace).setOnClickListener {
            listener?.onSelectReplace()
            dismiss()
        }

        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }
    }

    override fun show() {
        super.show()
    }

    override fun dismiss() {
        super.dismiss()
    }

}
