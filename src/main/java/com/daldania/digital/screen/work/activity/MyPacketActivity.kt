/*
 * Shows the wallet balance and leads to the recharge, withdraw, bill details and ad profit
 * screens. onCreate sets up the views and click listeners, then asks a presenter for wallet data.
 * The presenter answers through onMyPacketInfo, which this activity implements as IMyPacketData
 * and which writes the amounts into three text views.
 */
package com.daldania.digital.screen.work.activity

import android.content.Intent
import android.os.Bundle
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.daldania.digital.screen.R
import com.daldania.digital.screen.interfaces.IMyPacketData
import com.daldania.digital.screen.utils.NumberUtil
import com.daldania.digital.screen.utils.StatusBarUtil
import com.daldania.digital.screen.work.model.MyPacketInfo
import com.daldania.digital.screen.work.presenter.MyPacketPresenter

/**
 * Description: 我的钱包
 */
class MyPacketActivity : AppCompatActivity(), IMyPacketData {

    /**
     * The status bar is made transparent before super.onCreate and set to light mode after it.
     * initView runs before initData, so the text views and listeners exist before any wallet data
     * is requested.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        StatusBarUtil.setTransparent(this)
        super.onCreate(savedInstanceState)
        StatusBarUtil.setLightMode(this)
        setContentView(R.layout.activity_my_packet)
        initView()
        initData()
    }

    private fun initView() {
        findViewById<RelativeLayout>(R.id.rl_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_rechange)
            .setOnClickListener {
                startActivity(Intent(this@MyPacketActivity, RechargeActivity::class.java))
            }
        findViewById<TextView>(R.id.tv_without)
            .setOnClickListener {
                startActivity(Intent(this@MyPacketActivity, WithdrawActivity::class.java))
            }
        findViewById<ConstraintLayout>(R.id.billView)
            .setOnClickListener {
                startActivity(Intent(
                    this@MyPacketActivity,
                    BillingDetailsActivity::class.java
                ))
            }
        findViewById<ConstraintLayout>(R.id.adPublishView)
            .setOnClickListener {

            }
        findViewById<ConstraintLayout>(R.id.adProfitView)
            .setOnClickListener {
                startActivity(Intent(this@MyPacketActivity, AdProfitActivity::class.java))
            }
    }

    private fun initData() {
        // The presenter is held only in this local, so the activity keeps no reference to it once
        // initData returns. init receives this activity before the request is made.
        val presenter = MyPacketPresenter().apply {
            init(this@MyPacketActivity)
        }
        presenter.getMyPacketInfo()
    }

    override fun onMyPacketInfo(info: MyPacketInfo?) {
        // A null info leaves all three amounts as the layout had them. The balance has no ￥ prefix
        // and goes through NumberUtil.getTwoDecimal, with a null cash turned into 0.0 first. The
        // in and out totals are shown as they are, after ￥.
        if (info != null) {
            // 钱包信息
            findViewById<TextView>(R.id.tv_money).text = NumberUtil.getTwoDecimal(info.cash?.toDouble() ?: 0.0)
            findViewById<TextView>(R.id.tv_in_money).text = "￥${info.cash_in}"
            findViewById<TextView>(R.id.tv_out_money).text = "￥${info.cash_out}"
        }
    }
}
