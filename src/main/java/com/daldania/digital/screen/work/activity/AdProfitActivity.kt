/*
 * Lists advert-profit items and routes taps to other screens. onCreate wires the RecyclerView and
 * buttons, then creates an AdProfitPresenter, passes this activity to its init as the
 * IAdProfitData receiver, and requests the list. Results arrive through onGetAdProfitList or
 * onGetAdProfitError, which refill the list and toggle the empty-state text. Tapping an item opens
 * AdBanActivity with that item's image and name. The detail text opens BillingDetailsActivity, and
 * the rule row opens AdProfitRuleDialog.
 */
package com.daldania.digital.screen.work.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.daldania.digital.screen.R
import com.daldania.digital.screen.interfaces.IAdProfitData
import com.daldania.digital.screen.utils.StatusBarUtil
import com.daldania.digital.screen.work.adapter.AdProfitItemViewBinder
import com.daldania.digital.screen.work.adapter.IAdProfitItemClickListener
import com.daldania.digital.screen.work.model.AdProfitItem
import com.daldania.digital.screen.work.presenter.AdProfitPresenter
import com.daldania.digital.screen.work.view.dialog.AdProfitRuleDialog
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * @desc 广告收益页面
 */
class AdProfitActivity : AppCompatActivity(), IAdProfitItemClickListener, IAdProfitData {

    /**
     * The adapter is given this one Items instance, so updates mutate it in place instead of
     * replacing it.
     */
    private val mDataList by lazy { Items() }
    /**
     * Assigned in initRecycler, which runs before initData starts the request, so the adapter
     * exists before the request is made.
     */
    private lateinit var mAdapter: MultiTypeAdapter
    private lateinit var mPresenter: AdProfitPresenter
    private lateinit var mRuleDialog: AdProfitRuleDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        StatusBarUtil.setTransparent(this)
        super.onCreate(savedInstanceState)
        StatusBarUtil.setLightMode(this)
        setContentView(R.layout.activity_ad_profit)
        initView()
        initData()
    }

    private fun initView() {
        initRecycler()
        findViewById<RelativeLayout>(R.id.rl_back).setOnClickListener {
            finish()
        }

        // 结算明细
        findViewById<TextView>(R.id.tv_detail).setOnClickListener {
            var billingDetailsIntent = Intent(this, BillingDetailsActivity::class.java)
            startActivity(billingDetailsIntent)
        }

        // 结算规则
        findViewById<LinearLayout>(R.id.ll_rule).setOnClickListener {
            // A new dialog is built on every tap, so the isShowing check below looks at that fresh
            // instance.
            mRuleDialog = AdProfitRuleDialog(this)
            if (!mRuleDialog.isShowing) {
                mRuleDialog.show()
            }
        }
    }

    private fun initRecycler() {
        mAdapter = MultiTypeAdapter()
        // Rows of AdProfitItem are bound by AdProfitItemViewBinder, which receives this activity
        // as its click listener. Row taps therefore land in onAdProfitItemClick.
        mAdapter.register(AdProfitItem::class.java, AdProfitItemViewBinder(this))
        mAdapter.items = mDataList
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycler_view).adapter = mAdapter

    }

    private fun initData() {
        mPresenter = AdProfitPresenter()
        // init must come before getAdProfitList so the presenter has this activity as its
        // receiver.
        mPresenter.init(this)
        mPresenter.getAdProfitList()
    }

    /**
     * 广告收益条目点击
     */
    override fun onAdProfitItemClick(entity: AdProfitItem) {
        val intent = Intent(this, AdBanActivity::class.java)
        intent.putExtra(AdBanActivity.EXTRA_COVER, entity.advert_title_image)
        intent.putExtra(AdBanActivity.EXTRA_DESC, entity.advert_name)
        startActivity(intent)
    }

    /**
     * 获取广告收益
     */
    override fun onGetAdProfitList(list: List<AdProfitItem>?) {
        // A null list and an empty list both show the empty text. A non-empty list hides it.
        if (list.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_empty).visibility = View.VISIBLE

        } else {
            findViewById<TextView>(R.id.tv_empty).visibility = View.GONE
        }

        // Clearing first drops the old rows, and a null list leaves the list empty.
        // notifyDataSetChanged then redraws every row.
        mDataList.clear()
        list?.let { mDataList.addAll(it) }
        mAdapter.notifyDataSetChanged()
    }

    /**
     * 获取广告收益失败
     */
    override fun onGetAdProfitError() {
        // On error the empty text appears, but the rows already in mDataList are left as they
        // were.
        findViewById<TextView>(R.id.tv_empty).visibility = View.VISIBLE
    }
}
