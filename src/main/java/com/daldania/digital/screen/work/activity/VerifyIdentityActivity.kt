/*
 * Identity check before a password change. The screen shows the stored phone number and asks
 * MePresenter to send an SMS to it. On success it replaces the send button with a 60-second
 * countdown label, which gives the button back when it ends. The next button forwards the typed
 * code to ModifyLoginPwdActivity, and a FinishActivityEvent from EventBus closes this screen. The
 * timer lives in mTimer; it is restarted on each successful send and cancelled in onDestroy.
 */
package com.daldania.digital.screen.work.activity

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View

import com.daldania.digital.screen.MyApplication
import com.daldania.digital.screen.R
import com.daldania.digital.screen.interfaces.IUserInfoData
import com.daldania.digital.screen.utils.StatusBarUtil
import com.daldania.digital.screen.utils.ToastUtil
import com.daldania.digital.screen.work.model.UserInfo
import com.daldania.digital.screen.work.model.event.FinishActivityEvent
import com.daldania.digital.screen.work.presenter.MePresenter

import kotlinx.android.synthetic.main.activity_verify_identity.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 验证身份页面
 */
class VerifyIdentityActivity : BaseEventActivity(), IUserInfoData
{

    /**
     * 计时器
     */
    private var mTimer: CountDownTimer? = null

    /**
     * ME页面业务类
     */
    private lateinit var mPresenter: MePresenter

    override fun onCreate(savedInstanceState: Bundle?)
    {
        StatusBarUtil.setTransparent(this)
        super.onCreate(savedInstanceState)
        StatusBarUtil.setLightMode(this)
        setContentView(R.layout.activity_verify_identity)

        initView()
        initData()
    }

    override fun onDestroy()
    {
        super.onDestroy()
        // Cancelling here stops pending ticks from writing to tv_time after the screen is gone.
        stopTime()
    }

    /**
     * 初始化视图
     */
    private fun initView()
    {
        // 返回按钮点击事件
        rl_back.setOnClickListener {
            finish()
        }

        // 赋值
        tv_phone.text = MyApplication.getUserInfo().phone

        // 发送按钮点击
        tv_send.setOnClickListener {
            // Sends the number as displayed in tv_phone, which initView copied from the stored
            // user info.
            mPresenter.sendSms(tv_phone.text.toString())
        }

        // 下一步按钮点击
        tv_next.setOnClickListener {
            val code = et_verify.text.toString().trim()
            // Only emptiness after trimming is checked here; the code itself is passed on
            // unchanged.
            if(code.isNullOrEmpty()) {
                ToastUtil.showToast("请输入验证码")
                return@setOnClickListener
            }

            next(code)
        }
    }

    /**
     * 初始化数据
     */
    private fun initData() {
        // 业务类
        mPresenter = MePresenter()
        mPresenter.init(this)
    }

    /**
     * 开始计时
     */
    private fun startTime()
    {
        // Any running countdown is cancelled first, so a second successful send restarts from 60s
        // instead of running two timers.
        mTimer?.cancel()
        mTimer = null
        mTimer = object : CountDownTimer(60*1000L, 1000L) {
            override fun onTick(millisUntilFinished: Long)
            {
                // Integer division truncates, e.g. 59400 ms left shows "59s".
                tv_time.text = "${millisUntilFinished/1000}s"
            }

            override fun onFinish()
            {
                // Swaps the views back so that another code can be requested.
                tv_time.visibility = View.GONE
                tv_send.visibility = View.VISIBLE
            }

        }
        mTimer?.start()
    }

    /**
     * 停止计时
     */
    private fun stopTime()
    {
        // Cancels without clearing mTimer; startTime cancels it again before replacing it.
        mTimer?.cancel()
    }

    // =============================================================================================
    // 获取数据成功回调
    // =============================================================================================

    /**
     * 获取用户信息成功回调
     */
    override fun onGetUserInfoSuccess(userInfo: UserInfo)
    {
    }

    /**
     * 验证码发送成功回调
     */
    override fun onSendSmsSuccess()
    {
        ToastUtil.showToast("验证码发送成功！")

        tv_send.visibility = View.GONE
        tv_time.visibility = View.VISIBLE

        // 开始计时
        startTime()
    }

    /**
     * 下一步
     */
    private fun next(sms: String) {
        // 去修改密码页面
        val intent = Intent(this, ModifyLoginPwdActivity::class.java)
        // The code travels under ModifyLoginPwdActivity.EXTRA_VERIFY_CODE, and this screen stays
        // open underneath.
        intent.putExtra(ModifyLoginPwdActivity.EXTRA_VERIFY_CODE, sms)
        startActivity(intent)
    }

    // =============================================================================================
    // EventBus事件回调
    // =============================================================================================

    /**
     * 经过事件总线关闭Activity
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FinishActivityEvent)
    {
        // Runs on the main thread, so finish is called from the UI thread whatever thread posted
        // the event.
        finish()
    }

}
