/*
 * Asks the user to choose between adding and replacing through a centered 280 dp dialog and
 * reports the choice to an optional IDialogPutSettingListener. Back presses and outside touches
 * are disabled, so only its three buttons close it.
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
import com.daldania.digital.screen.interfaces.IDialogPutSettingListener
import com.daldania.digital.screen.utils.DensityUtil

class PutSettingDialog(val activity: AppCompatActivity, val listener: IDialogPutSettingListener?) : Dialog(activity, R.style.compose_dialog) {
    init {
        val view = this.layoutInflater.inflate(R.layout.dialog_put_setting, ConstraintLayout(this.context), false)
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(view)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.window!!.setGravity(Gravity.CENTER)
        val lp = this.window!!.attributes
        lp.width = DensityUtil.dp2px(280)
        this.window!!.attributes = lp
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        // Add and replace notify the listener before dismissing. With a null listener they only
        // close the dialog.
        findViewById<TextView>(R.id.tv_add).setOnClickListener {
            listener?.onSelectAdd()
            dismiss()
        }
        findViewById<TextView>(R.id.tv_replace).setOnClickListener {
            listener?.onSelectReplace()
            dismiss()
        }
        // Cancel closes the dialog without any callback, so the listener hears nothing of it.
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
