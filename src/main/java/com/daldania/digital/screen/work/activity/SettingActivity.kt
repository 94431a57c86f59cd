/*
 * Settings screen that only wires navigation. Back closes it, the password row opens identity
 * verification, the version label is filled from PackageUtil at creation, and the two protocol
 * rows open WebViewActivity. initView calls one small init helper per row. None of the helpers
 * depends on another, so their order does not matter.
 */
package com.daldania.digital.screen.work.activity

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.daldania.digital.screen.MyApplication
import com.daldania.digital.screen.R
import com.daldania.digital.screen.utils.PackageUtil
import com.daldania.digital.screen.utils.StatusBarUtil
import com.daldania.digital.screen.work.view.dialog.PrivateProtocolDialog

import kotlinx.android.synthetic.main.activity_setting.*

/**
 * 设置页面
 */
class SettingActivity : AppCompatActivity()
{
    override fun onCreate(savedInstanceState: Bundle?)
    {
        StatusBarUtil.setTransparent(this)
        super.onCreate(savedInstanceState)
        StatusBarUtil.setLightMode(this)
        setContentView(R.layout.activity_setting)

        initView()
        initData()
    }

    private fun initView()
    {
        // 返回按钮点击
        rl_back.setOnClickListener {
            finish()
        }

        initPwd()
        initWechat()
        initVersion()
        initCache()
        initProtocol()
    }

    /**
     * 初始化修改密码
     */
    private fun initPwd()
    {
        pwdView.setOnClickListener {
            // Password change goes through VerifyIdentityActivity first, which passes the SMS code
            // on to ModifyLoginPwdActivity.
            startActivity(Intent(this, VerifyIdentityActivity::class.java))
        }
    }

    /**
     * 初始化绑定微信
     */
    private fun initWechat()
    {
        // 绑定微信点击事件
        wechatView.setOnClickListener {

        }
    }

    /**
     * 初始化版本
     */
    private fun initVersion()
    {
        // 版本号
        tv_version.text = PackageUtil.getVersionName(MyApplication.getInstance())
    }

    /**
     * 初始化清除缓存
     */
    private fun initCache()
    {
        // 清除缓存按钮
        clearCacheView.setOnClickListener {

        }
    }

    /**
     * 初始化用户协议
     */
    private fun initProtocol()
    {
        // 用户协议点击事件
        userProtocolView.setOnClickListener {
            // Both rows open WebViewActivity with a title and a protocol identifier taken from
            // PrivateProtocolDialog's constants; this row uses USER_PROTOCOL.
            WebViewActivity.start(
                this,
                "",
                "星河软件用户许可协议",
                PrivateProtocolDialog.USER_PROTOCOL
            )
        }

        // 用户隐私协议点击事件
        privateProtocolView.setOnClickListener {
            // The privacy row differs only in its title and in passing PRIVATE_ZHENGCHE.
            WebViewActivity.start(
                this,
                "",
                "星河用户隐私协议",
                PrivateProtocolDialog.PRIVATE_ZHENGCHE
            )
        }
    }

    /**
     * 获取数据
     */
    private fun initData()
    {

    }

}
