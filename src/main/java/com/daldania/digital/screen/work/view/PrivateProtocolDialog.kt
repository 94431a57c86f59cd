/*
 * Shows a centered consent dialog that cannot be cancelled. Its body text turns two bracketed
 * titles into links that open a web page for the user agreement or the privacy policy. The view is
 * inflated and set in init, so onCreate can then size the window, wire the cancel and confirm
 * buttons to the optional listener, and build the linked text. Only confirm dismisses the dialog;
 * cancel just notifies the listener and leaves the dialog showing.
 */
package com.daldania.digital.screen.work.view

import android.app.Dialog
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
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

// 用户协议与隐私政策确认弹窗
class PrivateProtocolDialog(val activity: AppCompatActivity, val listener: IDialogOperateListener?) : Dialog(activity, R.style.compose_dialog) {

    /**
     * Link targets shared by every instance; each must be assigned before its link is tapped,
     * since reading an unset lateinit property throws.
     */
    companion object {
        lateinit var USER_PROTOCOL: String
        lateinit var PRIVATE_ZHENGCHE: String

    }

    init {
        // parentView is passed only so the inflater can build the root's layout params; with
        // attachToRoot false the view is not added to it.
        val parentView = ConstraintLayout(context)
        val view = layoutInflater.inflate(
            R.layout.dialog_private_protocol,
            parentView, false
        )

        // This must come before setContentView, because window features can only be requested
        // before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window!!.run {
            val wlp = attributes
            setGravity(Gravity.CENTER)
            // 设置dialog宽度
            wlp.width = DensityUtil.dp2px(280)
            // Writing attributes back applies the 280 dp width, converted to pixels, to the
            // window; the height keeps its existing value.
            attributes = wlp
        }

        setCancelable(false);  //设置点击物理返回键Dialog不消失
        setCanceledOnTouchOutside(false);  //设置点击屏幕外Dialog不消失

        // 点击事件
        findViewById<TextView>(R.id.tv_cancel).run {
            setOnClickListener {
                listener?.onCancel()
            }
        }

        findViewById<TextView>(R.id.tv_confirm).run {
            setOnClickListener {
                listener?.onConfirm()
                // The listener runs first, so it still sees the dialog showing when it reacts to
                // confirmation.
                dismiss()
            }
        }

        initSuperLink()
    }

    private fun initSuperLink() {
        val str_yonghuxieyi = "《用户协议》"
        val str_yinsizhengce = "《隐私政策》"

        val str = "        感谢您选择示例应用，我们非常注重您的隐私保护和个人信息：\n" +
                "1.我们会收集手机号，并已保障功能的正常使用；\n" +
                "2.设备信息、GPS、摄像头、相册等敏感信息均不会默认开启，只有经过您明示授权后，才会实现功能或服务时使用更多内容。\n" +
                "        请您认真阅读并了解《用户协议》和《隐私政策》，点击同意即表示您已经阅读并同意全部条款。"

        val spanString = SpannableString(str) //生成可点击的span
        // Each link range starts at the first occurrence of its title in str and ends 6 characters
        // later, covering both brackets.
        val startYonghuxieyi = str.indexOf(str_yonghuxieyi)
        val startYinsizhengce = str.indexOf(str_yinsizhengce)

        spanString.setSpan(object: ClickableSpan(){
            override fun updateDrawState(ds: TextPaint) {
                // super applies the default link styling, such as the underline, and the next
                // lines override only the color.
                super.updateDrawState(ds)
                ds.run {
                    color = context.resources.getColor(R.color.theme_blue)  //设置颜色
                }
            }

            override fun onClick(widget: View) {
                // Passes an empty string, the title text and the URL held in USER_PROTOCOL.
                WebViewActivity.start(context, "", "用户协议", USER_PROTOCOL)  //跳转
            }

        }, startYonghuxieyi, startYonghuxieyi + str_yonghuxieyi.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        spanString.setSpan(object: ClickableSpan(){
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.run {
                    color = context.resources.getColor(R.color.theme_blue)  //设置颜色
                }
            }

            override fun onClick(widget: View) {
                WebViewActivity.start(context, "", "隐私政策", PRIVATE_ZHENGCHE)  //跳转
            }

        }, startYinsizhengce, startYinsizhengce + str_yinsizhengce.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)



        val contentTV = findViewById<TextView>(R.id.tv_content)
        contentTV.text = spanString
        // Without this movement method the ClickableSpans are drawn but never receive taps.
        contentTV.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun show() {
        super.show()
    }

    override fun dismiss() {
        super.dismiss()
    }

}
