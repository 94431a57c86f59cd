/*
 * Shows a centered, fixed-width dialog with one text field, whose hint comes from hintText, and
 * hands the typed text to callback.onEditProductName when confirm is pressed. The layout is
 * inflated and set in init. The size and the click handlers are applied in onCreate, which runs
 * when the dialog is first shown.
 */
package com.daldania.digital.screen.work.view

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.daldania.digital.screen.R
import com.daldania.digital.screen.interfaces.IEditProductNameCallback
import com.daldania.digital.screen.utils.DensityUtil

class EditTextDialog(val activity: AppCompatActivity, style: Int = R.style.compose_dialog, val callback: IEditProductNameCallback, val hintText: String? = "") : Dialog(activity, style) {
    init {
        val view = this.layoutInflater.inflate(R.layout.dialog_edittext, ConstraintLayout(this.context), false)
        // The no-title feature has to be requested before setContentView, because the window
        // refuses feature requests once content has been added.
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
        // setCanceledOnTouchOutside(true) makes it cancelable again: back and a touch outside both
        // close it, and neither gives a callback.
        setCanceledOnTouchOutside(true)
        val tvContent = findViewById<EditText>(R.id.tv_content)
        tvContent.hint = hintText
        // Cancel closes the dialog without calling the callback.
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            val content = findViewById<EditText>(R.id.tv_content).text.toString()
            // An empty field leaves the dialog open and sends no callback. Text made only of
            // spaces is not empty, so it is passed on.
            if (content.isNotEmpty()) {
                callback.onEditProductName(findViewById<EditText>(R.id.tv_content).text.toString())
                dismiss()
            }
        }
    }

    override fun show() {
        super.show()
    }

    override fun dismiss() {
        super.dismiss()
    }
}
