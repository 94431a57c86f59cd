/*
 * Dialog that is centered and 267dp wide, with a PhoneCode entry view. It opens the soft keyboard
 * as soon as it is created. When PhoneCode reports a finished, non-empty code, the code is parsed
 * to an Int and passed to onStartBindBox. The dialog does not dismiss itself after that, so the
 * listener decides when it closes. The type value only chooses which box name appears in the first
 * tip line.
 */
package com.daldania.digital.screen.work.view

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.widget.TextView
import androidx.annotation.StyleRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.daldania.digital.screen.R
import com.daldania.digital.screen.utils.DensityUtil

/**
 * 绑定设备 输入设备序列号 输入框
 */
class InputVerifyCodeDialog(val type: Int? = 0, val activity: FragmentActivity, @StyleRes themeResId: Int = R.style.compose_dialog, val listener: IStartBindBoxListener?) :
    Dialog(activity, themeResId) {

    init {
        val verifyView = layoutInflater.inflate(R.layout.dialog_input_verify_code, ConstraintLayout(context), false)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(verifyView)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window!!.setGravity(Gravity.CENTER)

        val lp = window!!.attributes
        lp.width = DensityUtil.dp2px(267)
        window!!.attributes = lp

        // Back cancels the dialog, but a touch outside does not, so a stray tap cannot lose the
        // code being typed.
        setCancelable(true)
        setCanceledOnTouchOutside(false)

        // type 0 shows the first text. Any other value, null included, falls to else.
        when (type) {
            0 -> {
                findViewById<TextView>(R.id.tv_tip1).text = "1、打开星河盒子服务中心"
            }

            else -> {
                findViewById<TextView>(R.id.tv_tip1).text = "1、打开J1盒子服务中心"
            }
        }

        findViewById<PhoneCode>(R.id.inputView).setOnInputListener(object : PhoneCode.OnInputListener {
            override fun onSucess(code: String) {
                if(code.length != 0) {
                    // toInt drops leading zeros, so "0123" arrives as 123. It throws
                    // NumberFormatException on non-digits or on a value beyond the Int range.
                    listener?.onStartBindBox(code.toInt())
                }
            }

            override fun onInput() {
            }
        })
        // Opens the keyboard on the entry view as the dialog is created, so the user can type at
        // once.
        findViewById<PhoneCode>(R.id.inputView).showSoftInput()

    }

    override fun show() {
        super.show()
    }

    override fun dismiss() {
        super.dismiss()
    }

}
