/*
 * Shows a list of MaterialPoster items under two sub-tabs, loaded through CollectionPresenter,
 * which reports back through the ICollectListData methods. onCreateView sets up the tab click
 * handlers and the RecyclerView first, then creates the presenter and makes the first request.
 * requestData empties the shared mDataList and asks the presenter for collectionList or diyList,
 * depending on mSecondTab. The fragment's only list callback, onGetCollectionListData, appends the
 * results and toggles the empty label. Item taps come back through IMaterialItemSelectListener and
 * open MaterialDetailActivity.
 */
package com.daldania.digital.screen.work.fragment

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.daldania.digital.screen.R
import com.daldania.digital.screen.bean.MaterialPoster
import com.daldania.digital.screen.interfaces.ICollectListData
import com.daldania.digital.screen.interfaces.IMaterialItemSelectListener
import com.daldania.digital.screen.work.activity.MaterialDetailActivity
import com.daldania.digital.screen.work.adapter.MyLoveWorkItemViewBinder
import com.daldania.digital.screen.work.presenter.CollectionPresenter
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class MyWorkFragment : Fragment(), ICollectListData, IMaterialItemSelectListener {

    private lateinit var mPresenter: CollectionPresenter
    /**
     * Assigned in initRecycler; requestData calls notifyDataSetChanged on it, so it must be set
     * before the first request.
     */
    private lateinit var mAdapter: MultiTypeAdapter
    /**
     * requestData treats 1 as collectionList and any other value as diyList.
     */
    private var mSecondTab: Int = 1 // 1 - 播放过的 2 - 我的制作
    /**
     * This is the same Items instance handed to the adapter, so it is cleared and refilled in
     * place and never reassigned.
     */
    private val mDataList: Items by lazy {
        Items()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_my_work, container, false)
        // Must run before initData, or requestData would touch the uninitialised lateinit mAdapter
        // and throw.
        initView(view)
        initData()
        return view
    }

    private fun initView(view: View) {
        // 第二级tab
        view.findViewById<TextView>(R.id.tv_newest)
                .setOnClickListener {
                    // The views are looked up through getView() at click time, and the safe calls
                    // skip styling if the view is gone.
                    getView()?.findViewById<TextView>(R.id.tv_newest)?.setBackgroundColor(resources.getColor(R.color.white))
                    getView()?.findViewById<TextView>(R.id.tv_hostest)?.setBackgroundColor(resources.getColor(R.color.transparent))
                    getView()?.findViewById<TextView>(R.id.tv_newest)?.setTextColor(resources.getColor(R.color.theme_blue))
                    getView()?.findViewById<TextView>(R.id.tv_hostest)?.setTextColor(Color.parseColor("#A4ACAF"))
                    // Set before requestData, which reads it to pick the presenter call.
                    mSecondTab = 1
                    requestData()
                }
        view.findViewById<TextView>(R.id.tv_hostest)
                .setOnClickListener {
                    getView()?.findViewById<TextView>(R.id.tv_hostest)?.setBackgroundColor(resources.getColor(R.color.white))
                    getView()?.findViewById<TextView>(R.id.tv_newest)?.setBackgroundColor(resources.getColor(R.color.transparent))
                    getView()?.findViewById<TextView>(R.id.tv_hostest)?.setTextColor(resources.getColor(R.color.theme_blue))
                    getView()?.findViewById<TextView>(R.id.tv_newest)?.setTextColor(Color.parseColor("#A4ACAF"))
                    mSecondTab = 2
                    requestData()
                }
        initRecycler(view)
    }

    private fun initRecycler(view: View) {
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerview)
        mAdapter = MultiTypeAdapter()
        // Passing this lets the binder route item taps to onMaterialItemSelect.
        mAdapter.register(MaterialPoster::class.java, MyLoveWorkItemViewBinder(this))
        mAdapter.items = mDataList
        recyclerView.layoutManager = LinearLayoutManager(context);
        recyclerView.adapter = mAdapter;
    }

    private fun initData() {
        mPresenter = CollectionPresenter()
        mPresenter.init(this)
        requestData()
    }

    private fun requestData() {
        // Clearing drops the previous tab's rows, because onGetCollectionListData only appends.
        mDataList.clear()
        if (mSecondTab == 1) {
            // 播放过的
            mPresenter.collectionList()
        }
        else {
            // 我的制作
            mPresenter.diyList()
        }
        // Redraws the emptied list at once; new rows show only when the callback adds them.
        mAdapter.notifyDataSetChanged()
    }

    companion object {

        @JvmStatic
        fun newInstance() =
                MyWorkFragment()
    }

    override fun onGetCollectionListData(list: List<MaterialPoster>?) {
        // Returns early when the fragment is detached or its activity is finishing, so no views of
        // a dead host are touched.
        if (activity == null || (activity != null && requireActivity().isFinishing)) {
            return
        }
        // A null list adds nothing, but the empty check below still runs, so an empty list then
        // shows tv_empty.
        list?.let {
            // Appends rather than replaces, so two callbacks for one request would leave both
            // result sets in the list.
            mDataList.addAll(it)
        }

        if (mDataList.isEmpty()) {
            getView()?.findViewById<TextView>(R.id.tv_empty)?.visibility = View.VISIBLE
        }
        else {
            getView()?.findViewById<TextView>(R.id.tv_empty)?.visibility = View.GONE
        }
        mAdapter.notifyDataSetChanged()
    }

    override fun onShowEmpty() {
        getView()?.findViewById<TextView>(R.id.tv_empty)?.visibility = View.VISIBLE
    }

    override fun onOpenMore(themeId: Int, themeName: String) {
    }

    override fun onMaterialItemSelect(entity: MaterialPoster?) {
        val intent = Intent(context, MaterialDetailActivity::class.java)
        // With a null entity both extras are null, yet the activity is still started.
        intent.putExtra(MaterialDetailActivity.EXTRA_POSTER_ID, entity?.id)
        intent.putExtra(MaterialDetailActivity.EXTRA_TITLE, entity?.poster_name)
        startActivity(intent)
    }
}
