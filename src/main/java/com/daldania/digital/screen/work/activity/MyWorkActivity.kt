/*
 * Lists the user's works in a RecyclerView and opens a placement screen for a chosen one. onCreate
 * builds the adapter over mDataList, then creates MyWorkPresenter and requests the list. Results
 * come back through onGetWorkList or onGetWorkError. Item taps arrive through
 * IWorkItemClickListener, because this activity is handed to WorkItemViewBinder.
 */
package com.daldania.digital.screen.work.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.daldania.digital.screen.R
import com.daldania.digital.screen.bean.MaterialDetailData
import com.daldania.digital.screen.interfaces.IMyWorkData
import com.daldania.digital.screen.utils.StatusBarUtil
import com.daldania.digital.screen.work.adapter.IWorkItemClickListener
import com.daldania.digital.screen.work.adapter.WorkItemViewBinder
import com.daldania.digital.screen.work.model.WorkItem
import com.daldania.digital.screen.work.presenter.MyWorkPresenter
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * Description: 作品
 */
class MyWorkActivity : AppCompatActivity(), IMyWorkData, IWorkItemClickListener {

    private lateinit var mPresenter: MyWorkPresenter

    /**
     * This is the single Items instance shared with mAdapter. Every update changes it in place and
     * then notifies the adapter, so it must not be replaced with a new list.
     */
    private val mDataList: Items by lazy { Items() }

    private lateinit var mAdapter: MultiTypeAdapter

    /**
     * initView creates mAdapter, so it must run before initData. A list arriving while mAdapter is
     * still unset would throw when notifyDataSetChanged is reached.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        StatusBarUtil.setTransparent(this)
        super.onCreate(savedInstanceState)
        StatusBarUtil.setLightMode(this)
        setContentView(R.layout.activity_my_work)
        initView()
        initData()
    }

    private fun initView() {
        findViewById<RelativeLayout>(R.id.rl_back).setOnClickListener {
            finish()
        }

        initReycler()
    }

    private fun initReycler() {
        mAdapter = MultiTypeAdapter()
        mAdapter.register(WorkItem::class.java, WorkItemViewBinder(this))
        mAdapter.items = mDataList
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycler_view).adapter = mAdapter
    }

    private fun initData() {
        mPresenter = MyWorkPresenter().apply {
            init(this@MyWorkActivity)
        }
        mPresenter.getMyWorkList()
    }

    override fun onGetWorkList(list: List<WorkItem>?) {
        // A null list and an empty list both show tv_empty. The old rows are cleared in either
        // case, so an empty result wipes what was on screen.
        if (list == null || list.isEmpty()) {
            findViewById<TextView>(R.id.tv_empty).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_empty).visibility = View.GONE
        }
        mDataList.clear()
        // The list is copied and appended to mDataList, the same Items instance the adapter was
        // given.
        list?.toList()?.let { mDataList.addAll(it) }
        mAdapter.notifyDataSetChanged()
    }

    /**
     * Only shows tv_empty. Rows from an earlier successful load stay in the list behind it.
     */
    override fun onGetWorkError() {
        findViewById<TextView>(R.id.tv_empty).visibility = View.VISIBLE
    }

    /**
     * The work's id is sent twice, as EXTRA_POSTER_ID and inside MaterialDetailData. The other
     * MaterialDetailData fields are filled from the work's title image, name and image.
     */
    override fun onGotoMaterialPut(entity: WorkItem) {
        val intent = Intent(this@MyWorkActivity, MaterialPutDetailActivity::class.java)
        intent.putExtra(MaterialPutDetailActivity.EXTRA_TITLE, "投屏")
        intent.putExtra(MaterialPutDetailActivity.EXTRA_POSTER_ID, entity.id)
        intent.putExtra(MaterialPutDetailActivity.EXTRA_MATERIAL_INFO, MaterialDetailData(
            id = entity.id,
            ad_image = entity.advert_title_image,
            ad_title = entity.advert_name,
            ad_content = entity.advert_image
        ))
        startActivity(intent)
    }

    override fun onGotoMaterialEdit(entity: WorkItem) {
    }
}
