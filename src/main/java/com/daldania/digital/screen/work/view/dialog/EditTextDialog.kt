/*
 * Collects one line of text in a centered 240dp-wide dialog and hands it to the callback's
 * onEditProductName(). Content is set in the constructor, and onCreate, which runs on the first
 * show(), puts hintText into the field and wires the buttons. Confirm passes the text on only when
 * it is non-empty, and cancel just dismisses.
 */
package com.daldania.digital.screen.work.view.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Window
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.daldania.digital.screen.R
import com.daldania.digital.screen.interfaces.IEditProductNameCallback
import com.daldania.digital.screen.utils.DensityUtil

class EditTextDialog(
    val activity: AppCompatActivity,
    themeResId: Int = R.style.compose_dialog,
    val callback: IEditProductNameCallback,
    val hintText: String? = "",
) : Dialog(activity, themeResId) {

    init {
        val dialogView = LayoutInflater.from(context)
            .inflate(
                R.layout.dialog_edittext,
                ConstraintLayout(context), false
            )
        // Before setContentView, as the window requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(dialogView)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window!!.setGravity(Gravity.CENTER)
        val params = window!!.attributes
        params.width = DensityUtil.dp2px(240)
        window!!.attributes = params
        // setCanceledOnTouchOutside(true) makes it cancelable again: back and a touch outside both
        // dismiss it without calling the callback.
        setCancelable(false)
        setCanceledOnTouchOutside(true)

        // A null hintText is passed straight through as the hint.
        findViewById<EditText>(R.id.tv_content).hint = hintText
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            this.dismiss()
        }

        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            val value = findViewById<EditText>(R.id.tv_content).text.toString()
            // Empty input leaves the dialog open with no callback call. Whitespace-only text is
            // not empty and is passed on, so "  " reaches the callback unchanged.
            if (value.isNotEmpty()) {
                callback.onEditProductName(findViewById<EditText>(R.id.tv_content).text.toString())
                this.dismiss()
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
