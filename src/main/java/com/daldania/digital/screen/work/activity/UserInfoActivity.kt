/*
 * Profile screen: initData fills the avatar, nickname, phone and area from
 * MyApplication.getUserInfo(), then creates MePresenter with this activity as its IUserInfoData
 * listener. Clicking the nickname opens an EditTextDialog. The name delivered to its callback goes
 * to mPresenter.updateUserInfo, and onGetUserInfoSuccess writes the new nickname into the label.
 */
package com.daldania.digital.screen.work.activity

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.bumptech.glide.Glide
import com.daldania.digital.screen.MyApplication
import com.daldania.digital.screen.R
import com.daldania.digital.screen.interfaces.IEditProductNameCallback
import com.daldania.digital.screen.interfaces.IUserInfoData
import com.daldania.digital.screen.utils.StatusBarUtil
import com.daldania.digital.screen.work.model.UserInfo
import com.daldania.digital.screen.work.presenter.MePresenter
import com.daldania.digital.screen.work.view.dialog.EditTextDialog

import kotlinx.android.synthetic.main.activity_user_info.*

class UserInfoActivity : AppCompatActivity(), IUserInfoData
{

    // Holds the most recent nickname dialog; null until the first click.
    var mEditTextDialog: EditTextDialog? = null

    /**
     * 我的页面业务类
     */
    lateinit var mPresenter: MePresenter

    override fun onCreate(savedInstanceState: Bundle?)
    {
        StatusBarUtil.setTransparent(this)
        super.onCreate(savedInstanceState)
        StatusBarUtil.setLightMode(this)
        setContentView(R.layout.activity_user_info)

        initView()
        initData()
    }

    /**
     * 初始化视图
     */
    private fun initView()
    {
        // 返回按钮点击
        rl_back.setOnClickListener {
            finish()
        }

        avatarView.setOnClickListener {

        }

        nicknameView.setOnClickListener {
            showEditTextDialog(object : IEditProductNameCallback
            {
                // Forwards the entered name as the only non-empty text argument; the leading 1 and
                // the two empty strings are passed the same way on every rename.
                override fun onEditProductName(name: String)
                {
                    // 更新用户信息
                    mPresenter.updateUserInfo(1, name, "", "")
                }
            })
        }

        phoneView.setOnClickListener {

        }

        addressView.setOnClickListener {

        }
    }

    // Each call builds a new dialog and replaces the reference held in mEditTextDialog.
    private fun showEditTextDialog(callback: IEditProductNameCallback)
    {
        // 显示昵称输入弹窗
        mEditTextDialog = EditTextDialog(this, R.style.compose_dialog, callback, "请输入昵称")
        mEditTextDialog!!.show()
    }

    /**
     * 初始化数据
     */
    private fun initData()
    {
        // Every field is read from MyApplication.getUserInfo(), as it was when the activity opened;
        // a rename reloads the nickname through onGetUserInfoSuccess.
        Glide.with(this).load(MyApplication.getUserInfo().user_image).into(iv_avatar)

        // getUserInfo() is called once per field here, and tv_phone and tv_address are set only at
        // this point.
        tv_nickname.text = MyApplication.getUserInfo().nick_name
        tv_phone.text = MyApplication.getUserInfo().phone
        tv_address.text = MyApplication.getUserInfo().shop_area

        // 我的页面业务类
        mPresenter = MePresenter()
        // Created after the views are filled; the nickname listener uses mPresenter only when
        // clicked, after this assignment.
        mPresenter.init(this)
    }

    /**
     * 获取用户信息成功回调
     */
    override fun onGetUserInfoSuccess(userInfo: UserInfo?)
    {
        // A null userInfo sets null text, which TextView shows as empty.
        tv_nickname.text = userInfo?.nick_name
    }


    /**
     * 验证码发送成功回调
     */
    override fun onSendSmsSuccess()
    {

    }
}
