/*
 * Lists the user's ad placements, filtered to all or to those now playing, and lets each one be
 * stopped or started again. mCurType holds the active filter and is sent with every list request,
 * so reloads keep the tab the user picked. PublishAdPresenter answers through onGetPublishAdList
 * and onStartOrStopPublishSuccess. Row buttons reach this activity through
 * IPublishAdItemClickListener via PublishAdItemViewBinder.
 */
package com.daldania.digital.screen.work.activity

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.daldania.digital.screen.R
import com.daldania.digital.screen.interfaces.IPublishAdData
import com.daldania.digital.screen.utils.StatusBarUtil
import com.daldania.digital.screen.utils.ToastUtil
import com.daldania.digital.screen.work.adapter.IPublishAdItemClickListener
import com.daldania.digital.screen.work.adapter.PublishAdItemViewBinder
import com.daldania.digital.screen.work.model.PublishAdItem
import com.daldania.digital.screen.work.presenter.PublishAdPresenter
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * Description: 广告投放
 */
class PublishAdActivity : AppCompatActivity(), IPublishAdData, IPublishAdItemClickListener {

    /**
     * Filter codes passed to getPublishAdList. TYPE_ALL is the starting value of mCurType.
     */
    companion object {
        const val TYPE_PLAYING = 1
        const val TYPE_ALL = 2
    }

    private lateinit var mPresenter: PublishAdPresenter

    private val mDataList: Items by lazy { Items() }

    private lateinit var mAdapter: MultiTypeAdapter

    private var mCurType = TYPE_ALL

    override fun onCreate(savedInstanceState: Bundle?) {
        StatusBarUtil.setTransparent(this)
        super.onCreate(savedInstanceState)
        StatusBarUtil.setLightMode(this)
        setContentView(R.layout.activity_publish_ad)
        initView()
        initData()
    }

    private fun initView() {
        findViewById<RelativeLayout>(R.id.rl_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_create_ad).setOnClickListener {

        }
        // Each tab click colors its own label theme_blue and the other text_black, stores its
        // filter in mCurType and reloads. Tapping the tab that is already active still reloads.
        findViewById<TextView>(R.id.tv_all).setOnClickListener {
            findViewById<TextView>(R.id.tv_all).setTextColor(resources.getColor(R.color.theme_blue))
            findViewById<TextView>(R.id.tv_playing).setTextColor(resources.getColor(R.color.text_black))
            mCurType = TYPE_ALL
            requestAdList()
        }
        findViewById<TextView>(R.id.tv_playing).setOnClickListener {
            findViewById<TextView>(R.id.tv_playing).setTextColor(resources.getColor(R.color.theme_blue))
            findViewById<TextView>(R.id.tv_all).setTextColor(resources.getColor(R.color.text_black))
            mCurType = TYPE_PLAYING
            requestAdList()
        }

        initReycler()
    }

    private fun initReycler() {
        mAdapter = MultiTypeAdapter()
        mAdapter.register(PublishAdItem::class.java, PublishAdItemViewBinder(this))
        mAdapter.items = mDataList
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycler_view).adapter = mAdapter
    }

    /**
     * Used by the tab clicks. initData and the publish callback call getPublishAdList with
     * mCurType directly, which has the same effect.
     */
    private fun requestAdList() {
        mPresenter.getPublishAdList(mCurType)
    }

    private fun initData() {
        mPresenter = PublishAdPresenter().apply {
            init(this@PublishAdActivity)
        }
        mPresenter.getPublishAdList(mCurType)
        // tv_empty is made visible right after the request is sent. onGetPublishAdList is what
        // hides it, when the list has items.
        findViewById<TextView>(R.id.tv_empty).visibility = View.VISIBLE
    }

    override fun onGetPublishAdList(list: List<PublishAdItem>?) {
        // Clearing comes first, so a null list also empties the rows. For example, switching to
        // the playing tab when nothing is playing leaves no rows and shows tv_empty.
        mDataList.clear()
        if (list != null) {
            mDataList.addAll(list)
        }
        if (list == null || list.isEmpty()) {
            findViewById<TextView>(R.id.tv_empty).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_empty).visibility = View.GONE
        }
        mAdapter.notifyDataSetChanged()
    }

    override fun onPublishAdItemClick(entity: PublishAdItem) {

    }

    override fun onPublishAdAddMaterial(entity: PublishAdItem) {

    }

    override fun onPublishAdStopPublish(entity: PublishAdItem) {
        // Type 0 means stop and 1 means start again, matching the toasts in
        // onStartOrStopPublishSuccess. A null item id is sent as 0.
        mPresenter.startOrstopPublish(0, entity.id ?: 0)
    }

    override fun onStartOrStopPublishSuccess(type: Int) {
        // Any type other than 0 or 1 shows no toast. The list is reloaded with the current filter
        // in every case.
        when(type) {
            0 -> ToastUtil.showToast("停止投放成功！")
            1 -> ToastUtil.showToast("重新投放成功！")
        }
        mPresenter.getPublishAdList(mCurType)
    }

    override fun onPublishAdRePublish(entity: PublishAdItem) {
        mPresenter.startOrstopPublish(1, entity.id ?: 0)
    }
}
