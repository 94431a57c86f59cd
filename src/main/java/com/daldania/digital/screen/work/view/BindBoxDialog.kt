/*
 * Dialog that is centered and 240dp wide, with two choices: bind and buy. Each choice calls the
 * matching IBoxSelectListener method and then dismisses. If listener is null, the dialog only
 * dismisses. The content view is set in init, so it exists before onCreate looks up tv_bind and
 * tv_buy.
 */
package com.daldania.digital.screen.work.view

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.widget.TextView
import androidx.annotation.StyleRes
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.daldania.digital.screen.R
import com.daldania.digital.screen.utils.DensityUtil

class BindBoxDialog(val activity: AppCompatActivity, @StyleRes themeResId: Int = R.style.compose_dialog, val listener: IBoxSelectListener?) :
    Dialog(activity, themeResId) {

    init {
        val bindView = layoutInflater.inflate(R.layout.dialog_bind_box, ConstraintLayout(context), false)
        // requestWindowFeature must come before setContentView. Called after it, the dialog
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(bindView)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // window is non-null for a Dialog, which makes the !! here hold.
        window!!.setGravity(Gravity.CENTER)

        // The width is changed on the attributes object and then assigned back, so the window
        // applies the new size.
        val lp = window!!.attributes
        lp.width = DensityUtil.dp2px(240)
        window!!.attributes = lp

        // setCanceledOnTouchOutside(true) makes it cancelable again: back and a touch outside both
        // dismiss it without calling listener.
        setCancelable(false)
        setCanceledOnTouchOutside(true)

        findViewById<TextView>(R.id.tv_bind).setOnClickListener {
            listener?.gotoBind()
            dismiss()
        }

        findViewById<TextView>(R.id.tv_buy).setOnClickListener {
            listener?.gotoBuy()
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
