/*
 * A modal consent dialog that shows a privacy notice, makes two titles in it tappable links, and
 * passes the user's choice to an optional listener. The layout is inflated and set as content in
 * init, before onCreate runs. onCreate then centres and sizes the window, blocks cancelling, wires
 * both buttons and builds the linked text. Confirming calls onConfirm and then dismisses;
 * cancelling only calls onCancel and leaves the dialog open.
 */
package com.daldania.digital.screen.work.view.dialog

import android.app.Dialog
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.daldania.digital.screen.R
import com.daldania.digital.screen.interfaces.IDialogOperateListener
import com.daldania.digital.screen.utils.DensityUtil
import com.daldania.digital.screen.work.activity.WebViewActivity

class PrivateProtocolDialog(val activity: AppCompatActivity, val listener: IDialogOperateListener?) :
    Dialog(
        activity, R.style.compose_dialog
    ) {

    init {
        val dialogView = layoutInflater.inflate(
            R.layout.dialog_private_protocol,
            ConstraintLayout(context),
            false
        )
        // The no-title feature has to be requested before setContentView, because Android throws
        // once the content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(dialogView)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window!!.setGravity(Gravity.CENTER)
        val lp = window!!.attributes // 获取对话框当前的参数值
        // The width is fixed from 280 dp through DensityUtil, so the dialog keeps the same
        // physical width on any screen.
        lp.width = DensityUtil.dp2px(280)
        window!!.attributes = lp
        // With both flags off, neither the back key nor an outside tap closes the dialog, so
        // confirm is the only path here that dismisses it.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            listener?.onCancel()
        }
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            listener?.onConfirm()
            dismiss()
        }
        initSuperLink()
    }

    private fun initSuperLink() {
        val userProtocol = "《用户协议》"
        val protocol = "《隐私政策》"
        val content =
            "        感谢您选择示例应用，我们非常注重您的隐私保护和个人信息：\n" +
                    "1.我们会收集手机号，并已保障功能的正常使用；\n" +
                    "2.设备信息、GPS、摄像头、相册等敏感信息均不会默认开启，只有经过您明示授权后，才会实现功能或服务时使用更多内容。\n" +
                    "        请您认真阅读并了解《用户协议》和《隐私政策》，点击同意即表示您已经阅读并同意全部条款。"
        val spanString = SpannableString(content)

        // indexOf returns the first match, and each title occurs once in content; if a title were
        // removed from the text, the -1 start would make setSpan throw.
        val userProtocolStartIndex = content.indexOf(userProtocol)
        val protocolStartIndex = content.indexOf(protocol)
        // The span runs from the title's start to start plus its length, which is 6 characters
        // including the brackets.
        spanString.setSpan(object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = context.resources.getColor(R.color.theme_blue)
            }

            override fun onClick(widget: View) {
                WebViewActivity.start(context, "", "用户协议", USER_PROTOCOL)
            }

        }, userProtocolStartIndex, userProtocolStartIndex + userProtocol.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        spanString.setSpan(object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = context.resources.getColor(R.color.theme_blue)
            }

            override fun onClick(widget: View) {
                WebViewActivity.start(context, "", "隐私政策", PRIVATE_ZHENGCHE)
            }

        }, protocolStartIndex, protocolStartIndex + protocol.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        findViewById<TextView>(R.id.tv_content).text = spanString
        // Without LinkMovementMethod, taps on the TextView never reach the ClickableSpan onClick
        // handlers.
        findViewById<TextView>(R.id.tv_content).movementMethod = LinkMovementMethod.getInstance()
    }

    override fun show() {
        super.show()
    }

    override fun dismiss() {
        super.dismiss()
    }


    companion object {
        val PRIVATE_ZHENGCHE: String = "https://protocol.example/privacy"
        val USER_PROTOCOL: String = "https://protocol.example/user"
    }
}
