/*
 * Searches poster materials by keyword, with a search bar, a history list and a two-column result
 * grid. The history is a JSON list kept in SpUtils under cache_key_search_history, stored oldest
 * first and shown newest first. Tapping the search button or a history entry runs startSearch,
 * which moves the keyword to the end of the stored list, redraws the history and asks
 * MaterialSearchPresenter for results. The presenter reports back through onGetDataSuccess, which
 * refills the grid, and tapping a result opens MaterialDetailActivity. Both init steps run in
 * onCreate before any listener can fire, since startSearch needs the edit text, the history
 * adapter and the presenter they create.
 */
package com.daldania.digital.screen.work.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.daldania.digital.screen.R
import com.daldania.digital.screen.bean.MaterialSearchData
import com.daldania.digital.screen.interfaces.IMaterialHistorySelectListener
import com.daldania.digital.screen.interfaces.IMaterialResultSelectListener
import com.daldania.digital.screen.interfaces.IMaterialSearchData
import com.daldania.digital.screen.utils.GsonUtil
import com.daldania.digital.screen.utils.SpUtils
import com.daldania.digital.screen.utils.StatusBarUtil
import com.daldania.digital.screen.work.adapter.HistoryItemViewBinder
import com.daldania.digital.screen.work.adapter.SearchResultItemViewBinder
import com.daldania.digital.screen.work.model.HistoryItem
import com.daldania.digital.screen.work.presenter.MaterialSearchPresenter
import kotlinx.android.synthetic.main.activity_material_search.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import java.util.ArrayList
import java.util.Collections

class MaterialSearchActivity : AppCompatActivity(), IMaterialHistorySelectListener, IMaterialSearchData,
    IMaterialResultSelectListener {
    private val TAG = "MaterialSearch=="

    /**
     * 搜索框
     */
    private lateinit var mSearchEt: EditText

    /**
     * 历史记录列表
     */
    private lateinit var mHistoryRv: RecyclerView

    /**
     * 历史记录集合
     */
    private val mHistoryList by lazy { Items() }

    /**
     * 历史记录适配器
     */
    private lateinit var mHistoryAdapter: MultiTypeAdapter

    /**
     * 搜索结果集合
     */
    private val mResultList by lazy { Items() }

    /**
     * 搜索结果适配器
     */
    private lateinit var mResultAdapter: MultiTypeAdapter

    /**
     * Created in initData and given this activity as its callback, so search results come back
     * through onGetDataSuccess.
     */
    private lateinit var mPresenter: MaterialSearchPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        StatusBarUtil.setTransparent(this)
        super.onCreate(savedInstanceState)
        StatusBarUtil.setLightMode(this)

        setContentView(R.layout.activity_material_search)

        initView()
        initData()
    }

    private fun initView() {
        initSearch()
        initHistory()
        initResult()
    }

    private fun initSearch() {
        // Hides the history and any earlier "no results" view before searching, so only the new
        // result grid is visible.
        rl_search.setOnClickListener {
            mHistoryRv.visibility = View.GONE
            emptyView.visibility = View.GONE
            val search = et_search.text.toString()
            startSearch(search)
        }
        mSearchEt = findViewById<EditText>(R.id.et_search)
        // Gaining focus brings the history back; nothing here hides it on losing focus, so it
        // stays until a search hides it.
        mSearchEt.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                mHistoryRv.visibility = View.VISIBLE
            }
        }
        rl_back.setOnClickListener { finish() }
    }

    private fun initHistory() {
        // A missing or empty stored string leaves the history empty.
        val historyStr = SpUtils.getInstance().decodeString("cache_key_search_history")
        if (!historyStr.isNullOrEmpty()) {
            val historyList = GsonUtil.fromJsonToList(historyStr, HistoryItem::class.java)
            mHistoryList.clear()
            mHistoryList.addAll(historyList)
        }
        mHistoryRv = findViewById<RecyclerView>(R.id.rv_history)
        mHistoryAdapter = MultiTypeAdapter()
        mHistoryAdapter.register(HistoryItem::class.java, HistoryItemViewBinder(this))
        // The saved list has the latest search appended last, so reversing puts it first on
        // screen.
        Collections.reverse(mHistoryList)
        mHistoryAdapter.items = mHistoryList
        mHistoryRv.layoutManager = LinearLayoutManager(this)
        mHistoryRv.adapter = mHistoryAdapter
    }

    private fun initResult() {
        val reusltRv = rv_result
        mResultAdapter = MultiTypeAdapter()
        mResultAdapter.register(MaterialSearchData::class.java, SearchResultItemViewBinder(this))
        mResultAdapter.items = mResultList
        reusltRv.layoutManager = GridLayoutManager(this, 2)
        reusltRv.adapter = mResultAdapter
    }

    private fun initData() {
        mPresenter = MaterialSearchPresenter()
        mPresenter.init(this)
    }

    /**
     * 执行搜索功能
     */
    private fun startSearch(content: String) {
        // An empty or whitespace-only keyword does nothing: no history entry is saved and no
        // request is sent.
        if (content.isBlank()) {
            return
        }
        // Writes the keyword back into the box, so a search started from a history tap shows its
        // text.
        mSearchEt.setText(content)
        // 从SP中取出历史记录
        val historyStr = SpUtils.getInstance().decodeString("cache_key_search_history")
        var historyList: MutableList<HistoryItem>? = null
        if (historyStr != null) {
            historyList = GsonUtil.fromJsonToList(historyStr, HistoryItem::class.java)
            Log.d(TAG, "historyList=$historyList")
        }
        // 更新集合
        if (historyList == null) {
            historyList = ArrayList<HistoryItem>()
        }
        // 去掉重复项
        val index = historyList.indexOfFirst { it.text == content }
        if (index != -1) {
            historyList.removeAt(index)
        }
        historyList.add(HistoryItem().also { it.text = content })
        mHistoryList.clear()
        mHistoryList.addAll(historyList)
        Collections.reverse(mHistoryList)
        mHistoryAdapter.notifyDataSetChanged()
        // 保存新的集合到SP
        val historySave = GsonUtil.toJson(historyList)
        // Overwrites the whole stored list with the updated oldest-first order.
        SpUtils.getInstance().encode("cache_key_search_history", historySave)
        // 请求网络搜索符合条件的海报
        mPresenter.getData(content)
    }

    /**
     * 搜索历史记录的点击事件，执行搜索功能
     */
    override fun onMaterialHistorySelect(entity: HistoryItem) {
        mHistoryRv.visibility = View.GONE
        emptyView.visibility = View.GONE
        // A null text becomes an empty string, which startSearch then ignores.
        val search = entity.text ?: ""
        startSearch(search)
    }

    /**
     * 删除搜索历史
     */
    override fun onMaterialHistoryDelete(entity: HistoryItem) {
        // Works on the stored list rather than the shown one and removes the first entry whose
        // text matches; a missing key or empty list changes nothing.
        val historyStr = SpUtils.getInstance().decodeString("cache_key_search_history")
        if (historyStr != null) {
            val historyList = GsonUtil.fromJsonToList(historyStr, HistoryItem::class.java)
            if (!historyList.isNullOrEmpty()) {
                val index = historyList.indexOfFirst { it.text == entity.text }
                if (index != -1) {
                    historyList.removeAt(index)
                }
                mHistoryList.clear()
                mHistoryList.addAll(historyList)
                Collections.reverse(mHistoryList)
                mHistoryAdapter.notifyDataSetChanged()
                // 保存新的集合到SP
                val historySave = GsonUtil.toJson(historyList)
                SpUtils.getInstance().encode("cache_key_search_history", historySave)
            }
        }
    }

    override fun onGetDataSuccess(materialItems: MutableList<MaterialSearchData>?) {
        // The adapter and views are touched only on the UI thread, whatever thread the presenter
        // calls back on.
        runOnUiThread {
            et_search.clearFocus()
            mResultList.clear()
            if (materialItems != null) {
                mResultList.addAll(materialItems.toList())
            }
            // The empty view is only shown here; the two search paths hide it again.
            if (mResultList.isEmpty()) {
                emptyView.visibility = View.VISIBLE
            }
            mResultAdapter.notifyDataSetChanged()
        }
    }

    /**
     * 模糊搜索结果 点击事件，进入详情页
     */
    override fun onMaterialResultSelect(entity: MaterialSearchData) {
        val intent = Intent(this, MaterialDetailActivity::class.java)
        // The detail screen gets the poster name as its title and the poster id for its own
        // lookup.
        intent.putExtra(MaterialDetailActivity.EXTRA_TITLE, entity.poster_name)
        intent.putExtra(MaterialDetailActivity.EXTRA_POSTER_ID, entity.id)
        startActivity(intent)
    }
}
