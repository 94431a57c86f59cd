/*
 * Shows a centered 240dp-wide loading message that the user cannot dismiss. The view is set in the
 * constructor, and onCreate writes the constructor's text into it on the first show(). After that,
 * setContent replaces the text.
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

class LoadingDialog(
    val activity: AppCompatActivity,
    themeResId: Int = R.style.compose_dialog,
    val text: String,
) : Dialog(activity, themeResId) {

    init {
        // Inflated against a ConstraintLayout only for its layout params.
        val dialogView = LayoutInflater.from(context)
            .inflate(
                R.layout.dialog_loading,
                ConstraintLayout(context), false
            )
        // Must run before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(dialogView)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window!!.setGravity(Gravity.CENTER)
        val params = window!!.attributes
        params.width = DensityUtil.dp2px(240)
        window!!.attributes = params
        // Back is ignored and setCanceledOnTouchOutside is never called, so only a dismiss() from
        // code closes it.
        setCancelable(false)

        findViewById<TextView>(R.id.tv_loading).text = text

    }

    override fun show() {
        super.show()
    }

    override fun dismiss() {
        super.dismiss()
    }

    /**
     * Takes effect only after the first show(), as onCreate then sets the constructor's text.
     */
    fun setContent(text: String) {
        findViewById<TextView>(R.id.tv_loading).text = text
    }
}
