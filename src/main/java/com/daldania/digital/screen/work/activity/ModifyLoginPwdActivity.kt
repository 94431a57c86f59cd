/*
 * Lets the user set a new login password for the phone number stored in MyApplication's user info.
 * The two entries are checked before ModifyPwdPresenter is called with the phone, the password and
 * a verification code passed in by the starting intent. On success it posts a FinishActivityEvent
 * and closes itself.
 */
package com.daldania.digital.screen.work.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.daldania.digital.screen.MyApplication
import com.daldania.digital.screen.R
import com.daldania.digital.screen.interfaces.IModifyPwdData
import com.daldania.digital.screen.utils.StatusBarUtil
import com.daldania.digital.screen.utils.ToastUtil
import com.daldania.digital.screen.work.model.event.FinishActivityEvent
import com.daldania.digital.screen.work.presenter.ModifyPwdPresenter
import kotlinx.android.synthetic.main.activity_modify_login_pwd.*
import org.greenrobot.eventbus.EventBus

class ModifyLoginPwdActivity : AppCompatActivity(), IModifyPwdData {
    private lateinit var mPresenter: ModifyPwdPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        StatusBarUtil.setTransparent(this)
        super.onCreate(savedInstanceState)
        StatusBarUtil.setLightMode(this)

        setContentView(R.layout.activity_modify_login_pwd)

        initView()
        initData()
    }

    private fun initView() {
        tv_phone.text = MyApplication.getUserInfo().phone

        tv_confirm.setOnClickListener {
            val pwd = et_pwd.text.toString().trim()
            val pwdAgain = et_pwd_again.text.toString().trim()

            // The checks run in order and stop at the first failure: empty password, empty
            // confirmation, then mismatch, each with its own toast; both values are trimmed first.
            if (pwd.isEmpty()) {
                ToastUtil.showToast("请输入密码")
                return@setOnClickListener
            }

            if (pwdAgain.isEmpty()) {
                ToastUtil.showToast("请输入确认密码")
                return@setOnClickListener
            }

            if (pwd != pwdAgain) {
                ToastUtil.showToast("两次密码不一致，请重新输入！")
                return@setOnClickListener
            }

            // getStringExtra returns null when the starting intent carries no code, and that null
            // is passed on as is.
            val verifyCode = intent.getStringExtra(EXTRA_VERIFY_CODE)

            mPresenter.modifyPwd(MyApplication.getUserInfo().phone, verifyCode, pwd)
        }
    }

    private fun initData() {
        mPresenter = ModifyPwdPresenter()
        mPresenter.init(this)
    }

    override fun onModifyPwdSuccess() {
        // Posted before finishing so any subscriber to FinishActivityEvent can close as well.
        EventBus.getDefault().post(FinishActivityEvent())
        finish()
    }

    companion object {
        /** 验证码 */
        const val EXTRA_VERIFY_CODE = "extra_verify_code"
    }
}
