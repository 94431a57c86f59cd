/*
 * Lets a user log in with a phone number plus either a password or an SMS code. It jumps straight
 * to HomeActivity when a token is already cached. onCreate sets up the status bar, checks the
 * cache, wires the click listeners and then creates the LoginPresenter, which reports back through
 * onLoginSuccess and onSendSmsSuccess. mLoginWay is flipped by the two mode links and decides
 * which fields the login button checks and what it sends to the presenter. A successful login
 * caches the token and opens HomeActivity, and a sent SMS code starts a 60-second countdown that
 * onDestroy cancels.
 */
package com.daldania.digital.screen.work.activity

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.daldania.digital.screen.MyApplication
import com.daldania.digital.screen.R
import com.daldania.digital.screen.interfaces.ILoginData
import com.daldania.digital.screen.utils.SpUtils
import com.daldania.digital.screen.utils.StatusBarUtil
import com.daldania.digital.screen.utils.ToastUtil
import com.daldania.digital.screen.work.business.login.model.LoginEntity
import com.daldania.digital.screen.work.presenter.LoginPresenter
import com.daldania.digital.screen.work.view.dialog.PrivateProtocolDialog

import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity : AppCompatActivity(), ILoginData {
    // Starts false, so the first switchEye call in initPwd masks the password; each tap on the eye
    // flips it.
    private var isCanSeePwd = false
    // Null until the first SMS send succeeds; kept so a running countdown can be cancelled before
    // a new one starts or when the screen is destroyed.
    private var mTimer: CountDownTimer? = null
    // Picks the branch in initLogin; the two mode links set it to LOGIN_WAY_SMS or LOGIN_WAY_PWD.
    private var mLoginWay = LOGIN_WAY_PWD

    override fun onCreate(savedInstanceState: Bundle?) {
        StatusBarUtil.setTransparent(this)
        super.onCreate(savedInstanceState)
        StatusBarUtil.setLightMode(this)
        setContentView(R.layout.activity_login)
        // preData may call finish, yet the rest of onCreate still runs, so listeners and the
        // presenter are set up even on a screen that is closing.
        preData()
        initView()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here stops the countdown from updating tv_time after the screen is gone.
        stopTime()
    }

    // A cached token means the user is already logged in
    private fun preData() {
        // A non-empty cached token opens HomeActivity and closes this screen, so Back from home
        // does not return to it.
        val tokenSps = SpUtils.getInstance().decodeString("cache_key_token")
        if (!TextUtils.isEmpty(tokenSps)) {
            startActivity(Intent(this, HomeActivity::class.java))
            finish()
        }

    }

    private fun initView() {
        rl_back.setOnClickListener {
            finish()
        }
        initPhone()
        initVerify()
        initPwd()
        initLogin()
        initThird()
        initPotocol()
    }

    private fun initPotocol() {
        tv_user_protocol.setOnClickListener {
            // Both links open WebViewActivity with an empty second argument, a title and a
            // PrivateProtocolDialog constant.
            WebViewActivity.start(this,"","用户协议",PrivateProtocolDialog.USER_PROTOCOL)
        }
        tv_private_zhengche.setOnClickListener {
            WebViewActivity.start(this,"","隐私政策",PrivateProtocolDialog.PRIVATE_ZHENGCHE)
        }
    }

    private fun initPhone() {

    }

    private fun initVerify() {
        tv_send_verify.setOnClickListener {
            // Sending a code only needs a non-empty trimmed phone; the protocol box is not checked
            // here, and success comes back through onSendSmsSuccess.
            val phone = et_phone.text.toString().trim()
            if (phone.isEmpty()) {
                ToastUtil.showToast("请输入您的手机号")
                return@setOnClickListener
            }
            mPresenter.sendSms(phone)
        }

        tv_login_verify.setOnClickListener {
            // SMS mode shows the code row and the link back to password mode, and hides the
            // password row.
            mLoginWay = LOGIN_WAY_SMS
            tv_login_pwd.visibility = View.VISIBLE
            ll_pwd.visibility = View.GONE
            tv_login_verify.visibility = View.GONE
            ll_verify.visibility = View.VISIBLE
        }
    }

    private fun initPwd() {
        // Applies the masked state before the user taps anything.
        switchEye()
        rl_eye.setOnClickListener {
            isCanSeePwd = !isCanSeePwd
            switchEye()
        }
        tv_login_pwd.setOnClickListener {
            mLoginWay = LOGIN_WAY_PWD
            tv_login_pwd.visibility = View.GONE
            ll_pwd.visibility = View.VISIBLE
            tv_login_verify.visibility = View.VISIBLE
            // INVISIBLE keeps the code row's space in the layout, unlike GONE.
            ll_verify.visibility = View.INVISIBLE
        }
        tv_forget_pwd.setOnClickListener {
            ToastUtil.showToast("忘记密码")
        }
    }

    private fun switchEye() {
        if (isCanSeePwd) {
            et_pwd.transformationMethod = HideReturnsTransformationMethod.getInstance()
            iv_eye.setImageResource(R.drawable.ic_pwd_see)
            // Swapping the transformation method can move the cursor, so it is put back at the end
            // of the text.
            et_pwd.setSelection(et_pwd.length())
        } else {
            et_pwd.transformationMethod = PasswordTransformationMethod.getInstance()
            iv_eye.setImageResource(R.drawable.ic_pwd_unsee)
            et_pwd.setSelection(et_pwd.length())
        }
    }

    private fun initLogin() {
        tv_login.setOnClickListener {
            // Each branch checks the phone, then the password or code, then the protocol box,
            // stopping with a toast at the first failure; the result of presenter.login arrives in
            // onLoginSuccess.
            when (mLoginWay) {
                LOGIN_WAY_PWD -> {
                    val phone = et_phone.text.toString().trim()
                    val pwd = et_pwd.text.toString().trim()
                    if (phone.isEmpty()) {
                        ToastUtil.showToast("请输入您的手机号")
                        return@setOnClickListener
                    }
                    if (pwd.isEmpty()) {
                        ToastUtil.showToast("请输入密码")
                        return@setOnClickListener
                    }
                    if (!chb_protocol.isChecked) {
                        ToastUtil.showToast("请勾选用户协议及隐私政策")
                        return@setOnClickListener
                    }
                    // The way is sent as text, here "2"; the numeric code slot gets 0 and the
                    // remaining text slots stay empty.
                    mPresenter.login(phone, LOGIN_WAY_PWD.toString(), 0, pwd, "", "","")
                }
                LOGIN_WAY_SMS -> {
                    val phone = et_phone.text.toString().trim()
                    val verify = et_verify.text.toString().trim()
                    if (phone.isEmpty()) {
                        ToastUtil.showToast("请输入您的手机号")
                        return@setOnClickListener
                    }
                    if (verify.isEmpty()) {
                        ToastUtil.showToast("请输入验证码")
                        return@setOnClickListener
                    }
                    if (!chb_protocol.isChecked) {
                        ToastUtil.showToast("请勾选用户协议及隐私政策")
                        return@setOnClickListener
                    }
                    // A code with non-digits or more digits than an Int holds is refused here.
                    val code = verify.toIntOrNull()
                    if (code == null) {
                        ToastUtil.showToast("请输入正确的验证码")
                        return@setOnClickListener
                    }
                    // The code travels as an Int, so "0123" reaches the presenter as 123, with the
                    // way sent as "1".
                    mPresenter.login(phone, LOGIN_WAY_SMS.toString(), code, "", "", "","")
                }
                LOGIN_WAY_WECHAT -> {
                    // Sends only the way "3", with no field or protocol checks.
                    mPresenter.login("", LOGIN_WAY_WECHAT.toString(), 0, "", "", "","")
                }
            }
        }
    }

    private fun initThird() {
        iv_login_wechat.setOnClickListener {
            // Tapping the WeChat icon requires the protocol box, but after that it only shows a
            // toast.
            if (!chb_protocol.isChecked) {
                ToastUtil.showToast("请勾选用户协议及隐私政策")
                return@setOnClickListener
            }
            ToastUtil.showToast("微信登录")
        }
    }

    companion object {
        private const val LOGIN_WAY_SMS = 1
        private const val LOGIN_WAY_PWD = 2
        private const val LOGIN_WAY_WECHAT = 3
        private const val LOGIN_WAY_IPHONE = 4

        /**
         * Lives in the companion, so it is shared across instances; initData replaces it on each
         * onCreate, before any click can use it.
         */
        private lateinit var mPresenter: LoginPresenter
    }

    private fun initData() {
        mPresenter = LoginPresenter()
        mPresenter.init(this)
    }

    override fun onLoginSuccess(result: LoginEntity) {
        // Only a token that is non-empty after trimming is cached and handed to MyApplication,
        // though the untrimmed value is the one stored; HomeActivity opens either way.
        if (!result.token?.trim().isNullOrEmpty()) {
            // Same key that preData reads, so the next launch skips this screen.
            SpUtils.getInstance().encode("cache_key_token", result.token)
            MyApplication.setToken(result.token)
        }
        ToastUtil.showToast("登录成功！")
        startActivity(Intent(this,HomeActivity::class.java))
        finish()
    }

    override fun onSendSmsSuccess() {
        ToastUtil.showToast("验证码发送成功！")
        // The send button stays hidden until the countdown's onFinish brings it back, which blocks
        // resending for 60 seconds.
        tv_send_verify.visibility = View.GONE
        tv_time.visibility = View.VISIBLE
        startTime()
    }

    private fun startTime() {
        // Cancels any earlier countdown so that two timers never write to tv_time.
        mTimer?.cancel()
        val second = 60
        // 60 × 1000 = 60000 ms in total, with a tick every 1000 ms.
        mTimer = object : CountDownTimer((second * 1000).toLong(), 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division shows whole seconds, e.g. 59400 ms left displays "59s".
                tv_time.text = "${millisUntilFinished/1000}s"
            }
            override fun onFinish() {
                tv_time.visibility = View.GONE
                tv_send_verify.visibility = View.VISIBLE
            }
        }
        mTimer?.start()
    }

    private fun stopTime() {
        mTimer?.cancel()
    }
}
