/*
 * Recharge screen: it collects an amount, a payment way and protocol consent, then hands the
 * amount to RechargePresenter, which reports back through the IRechargeListener callback
 * onRechargeSuccess. initView wires the click handlers before initData creates the presenter. The
 * handlers read mPresenter only when clicked, and by then onCreate has finished both steps. The
 * chosen way is kept in mCurRechargeWay and mirrored by the two select icons.
 */
package com.daldania.digital.screen.work.activity

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.daldania.digital.screen.R
import com.daldania.digital.screen.interfaces.IRechargeListener
import com.daldania.digital.screen.utils.StatusBarUtil
import com.daldania.digital.screen.utils.ToastUtil
import com.daldania.digital.screen.work.presenter.RechargePresenter

import kotlinx.android.synthetic.main.activity_recharge.*

/**
 * 充值页面
 */
class RechargeActivity : AppCompatActivity(), IRechargeListener {

    // Way codes stored in mCurRechargeWay; Alipay is the default.
    companion object {

        /**
         * 充值方式：微信
         */
        const val RECHARGE_WAY_WECHAT = 0

        /**
         * 充值方式：支付宝
         */
        const val RECHARGE_WAY_ALIPAY = 1

    }

    /**
     * 充值业务类
     */
    private lateinit var mPresenter: RechargePresenter

    /**
     * 当前选中的充值方式
     */
    private var mCurRechargeWay = RECHARGE_WAY_ALIPAY

    override fun onCreate(savedInstanceState: Bundle?)
    {
        StatusBarUtil.setTransparent(this)
        super.onCreate(savedInstanceState)
        StatusBarUtil.setLightMode(this)
        setContentView(R.layout.activity_recharge)

        initView()
        initData()
    }

    /**
     * 初始化视图
     */
    private fun initView()
    {
        // 返回键按钮点击事件
        rl_back.setOnClickListener {
            finish()
        }

        // 确认充值按钮点击事件
        tv_confirm.setOnClickListener {
            // Trimming first means input of only spaces counts as empty, e.g. "  " becomes "" and
            // triggers the prompt.
            val price = et_money.text.toString().trim()
            if(price.isNullOrEmpty()) {
                ToastUtil.showToast("请输入充值金额")
                return@setOnClickListener
            }
            // Checks run in the order amount, consent, number, so an empty amount is reported even
            // when the box is also unchecked.
            if(!chb_protocol.isChecked) {
                ToastUtil.showToast("请勾选充值服务协议")
                return@setOnClickListener
            }
            // Text that is not a number, for example a lone "." or "1.2.3", is refused. The amount
            // is sent without the selected recharge way.
            val money = price.toFloatOrNull()
            if (money == null) {
                ToastUtil.showToast("请输入正确的充值金额")
                return@setOnClickListener
            }
            // Reached only with a parsed value, e.g. "12.5" gives 12.5f. "0" also parses, to 0f,
            // and is passed on.
            mPresenter.startRecharge(money)
        }

        // 充值客服按钮点击事件
        ll_contact.setOnClickListener {
            startActivity(Intent(this, CallCenterActivity::class.java))
        }

        // 支付宝充值按钮点击事件
        alipayView.setOnClickListener {
            // Selecting a way sets the field and swaps the two icons so that exactly one shows as
            // selected.
            mCurRechargeWay = RECHARGE_WAY_ALIPAY
            iv_alipay_select.setImageResource(R.drawable.ic_box_select)
            iv_wechat_select.setImageResource(R.drawable.ic_box_unselect)
        }

        // 微信充值按钮点击事件
        wechatView.setOnClickListener {
            mCurRechargeWay = RECHARGE_WAY_WECHAT
            iv_alipay_select.setImageResource(R.drawable.ic_box_unselect)
            iv_wechat_select.setImageResource(R.drawable.ic_box_select)
        }
    }

    /**
     * 初始化数据
     */
    private fun initData()
    {
        // 充值业务类
        mPresenter = RechargePresenter()
        // Passes this activity, as its IRechargeListener, to the presenter.
        mPresenter.init(this)
    }

    // =============================================================================================
    // 获取数据成功回调
    // =============================================================================================

    /**
     * 充值成功
     */
    override fun onRechargeSuccess() {
        // Only a toast is shown; the screen stays open and the entered amount is kept.
        ToastUtil.showToast("充值成功！")
    }

}
