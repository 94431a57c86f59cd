/*
 * Runs a withdrawal screen. initView wires the click and text listeners, initData creates the two
 * presenters, and onResume asks MyPacketPresenter for the balance, which comes back through
 * onMyPacketInfo. Clicks hand checked input to WithdrawPresenter, whose callbacks onSendSmsSuccess
 * and onWitdrawSuccess update the screen, and a successful withdrawal fetches the balance again.
 * The listeners read mPresenter only when clicked, so initView may run before initData, but both
 * presenters must exist before any click or onResume. One CountDownTimer held in mTimer drives the
 * 60-second lockout on resending the code and is cancelled in onDestroy.
 */
package com.daldania.digital.screen.work.activity

import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout

import com.daldania.digital.screen.R
import com.daldania.digital.screen.interfaces.IMyPacketData
import com.daldania.digital.screen.interfaces.IWithdrawListener
import com.daldania.digital.screen.utils.NumberUtil
import com.daldania.digital.screen.utils.StatusBarUtil
import com.daldania.digital.screen.utils.ToastUtil
import com.daldania.digital.screen.work.model.MyPacketInfo
import com.daldania.digital.screen.work.presenter.MyPacketPresenter
import com.daldania.digital.screen.work.presenter.WithdrawPresenter
import com.daldania.digital.screen.work.view.dialog.PrivateProtocolDialog

class WithdrawActivity: AppCompatActivity(), IWithdrawListener, IMyPacketData {

    private lateinit var mPresenter: WithdrawPresenter
    private lateinit var mMyPacketPresenter: MyPacketPresenter
    /**
     * Read in initView to pick the logo, the label and whether alipayView shows, and in the
     * confirm handler to decide which fields are required, so it must hold its final value before
     * initView runs for the layout and the checks to agree.
     */
    private var mWithdrawWay = WITHDRAW_WAY_WECHAT//0 微信 1支付宝

    companion object {
        const val WITHDRAW_WAY_WECHAT = 0
        const val WITHDRAW_WAY_ALIPAY = 1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        StatusBarUtil.setTransparent(this)
        super.onCreate(savedInstanceState)
        StatusBarUtil.setLightMode(this)
        setContentView(R.layout.activity_withdraw)

        initView()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here stops the countdown's onTick and onFinish from touching views of an
        // activity that is already destroyed.
        stopTime()
    }

    private fun initView() {
        findViewById<RelativeLayout>(R.id.rl_back).setOnClickListener {
            finish()
        }
        if (mWithdrawWay == WITHDRAW_WAY_ALIPAY) {
            findViewById<ImageView>(R.id.iv_pay_way).setImageResource(R.drawable.ic_alipay_logo)
            findViewById<TextView>(R.id.tv_pay_way).text = "支付宝"
            findViewById<ConstraintLayout>(R.id.alipayView).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.iv_pay_way).setImageResource(R.drawable.ic_wechat_logo)
            findViewById<TextView>(R.id.tv_pay_way).text = "微信"
            findViewById<ConstraintLayout>(R.id.alipayView).visibility = View.GONE
        }

        findViewById<TextView>(R.id.tv_send_verify).setOnClickListener {
            val phone = findViewById<EditText>(R.id.et_phone).text.toString().trim()
            if (phone.isEmpty()) {
                ToastUtil.showToast("请填写验证手机")
                return@setOnClickListener
            }
            // Only emptiness and an exact length of 11 characters are checked, not the characters
            // themselves, so a text such as "12345abcdef" still reaches sendSms.
            if (phone.length != 11) {
                ToastUtil.showToast("请输入正确的手机号")
                return@setOnClickListener
            }
            mPresenter.sendSms(phone)
            // Focus moves to the code field as soon as the request is issued, before the presenter
            // reports any result.
            findViewById<EditText>(R.id.et_verify).requestFocus()
        }

        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            // Name, account, phone and code are required only in the WITHDRAW_WAY_ALIPAY mode, and
            // in either mode startWithdraw receives nothing but the amount string.
            if (mWithdrawWay == WITHDRAW_WAY_ALIPAY) {
                //支付宝提现
                val name = findViewById<EditText>(R.id.et_name).text.toString().trim()
                if (name.isEmpty()) {
                    ToastUtil.showToast("请填写真实姓名")
                    return@setOnClickListener
                }
                val account = findViewById<EditText>(R.id.et_account).text.toString().trim()
                if (account.isEmpty()) {
                    ToastUtil.showToast("请填写账号")
                    return@setOnClickListener
                }
                val phone = findViewById<EditText>(R.id.et_phone).text.toString().trim()
                if (phone.isEmpty()) {
                    ToastUtil.showToast("请填写验证手机")
                    return@setOnClickListener
                }
                if (phone.length != 11) {
                    ToastUtil.showToast("请输入正确的手机号")
                    return@setOnClickListener
                }
                val verify = findViewById<EditText>(R.id.et_verify).text.toString().trim()
                if (verify.isEmpty()) {
                    ToastUtil.showToast("请填写验证码")
                    return@setOnClickListener
                }
            }

            // The amount is passed on as trimmed text. It is not parsed or compared with the
            // balance here, so any non-empty text, such as "0", gets through.
            val money = findViewById<EditText>(R.id.et_input_money).text.toString().trim()
            if (money.isEmpty()) {
                ToastUtil.showToast("请输入提现金额")
                return@setOnClickListener
            }
            //是否勾选协议
            if (!findViewById<CheckBox>(R.id.chb_protocol).isChecked) {
                ToastUtil.showToast("请勾选服务协议")
                return@setOnClickListener
            }
            mPresenter.startWithdraw(money)
        }
        
        findViewById<LinearLayout>(R.id.ll_potocol).setOnClickListener {
            WebViewActivity.start(this, "", "示例科技费用结算服务协议", PrivateProtocolDialog.USER_PROTOCOL)
        }
        
        findViewById<RelativeLayout>(R.id.rl_clear).setOnClickListener {
            findViewById<EditText>(R.id.et_input_money).setText("")
        }

        findViewById<EditText>(R.id.et_input_money).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // A null Editable counts as length 0, so the clear button hides whenever the field
                // becomes empty, including right after rl_clear sets it to "".
                if ((s?.length?:0) <= 0) {
                    findViewById<RelativeLayout>(R.id.rl_clear).visibility = View.GONE
                } else {
                    findViewById<RelativeLayout>(R.id.rl_clear).visibility = View.VISIBLE
                }
            }

        })
    }

    private fun initData() {
        mPresenter = WithdrawPresenter()
        mPresenter.init(this)

        mMyPacketPresenter = MyPacketPresenter()
        mMyPacketPresenter.init(this)
    }

    /**
     * This runs on every return to the screen, not only the first, so the balance is fetched again
     * after coming back from the protocol page.
     */
    override fun onResume() {
        super.onResume()

        mMyPacketPresenter.getMyPacketInfo()
    }

    override fun onSendSmsSuccess() {
        ToastUtil.showToast("验证码发送成功！")
        // The send button stays hidden until the timer's onFinish shows it again, which blocks a
        // second request during the countdown.
        findViewById<TextView>(R.id.tv_send_verify).visibility = View.GONE
        findViewById<TextView>(R.id.tv_time).visibility = View.VISIBLE
        startTime()
    }

    override fun onWitdrawSuccess() {
        ToastUtil.showToast("发起提现申请成功！")
        // The balance is requested again so that tv_money is refreshed after the withdrawal
        // request.
        mMyPacketPresenter.getMyPacketInfo()
    }

    private var mTimer: CountDownTimer? = null
    private fun startTime() {
        // Cancelling any earlier timer first keeps a single countdown writing to tv_time when a
        // code is sent again.
        mTimer?.cancel()
        mTimer = object : CountDownTimer(60 * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Whole seconds come from integer division, so 59400 ms left shows "59s".
                findViewById<TextView>(R.id.tv_time).text = "${millisUntilFinished/1000}s"
            }

            override fun onFinish() {
                findViewById<TextView>(R.id.tv_time).visibility = View.GONE
                findViewById<TextView>(R.id.tv_send_verify).visibility = View.VISIBLE
            }

        }
        mTimer?.start()
    }

    private fun stopTime() {
        mTimer?.cancel()
    }

    override fun onMyPacketInfo(info: MyPacketInfo?) {
        findViewById<TextView>(R.id.tv_money).text = "￥${NumberUtil.getTwoDecimal(info?.cash?.toDouble()?:0.0)}"
    }
}
