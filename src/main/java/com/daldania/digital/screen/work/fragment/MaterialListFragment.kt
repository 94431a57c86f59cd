/*
 * Shows the material browsing screen: a search entry, a five-column grid of top categories and a
 * vertical list of material items, each driven by a MultiTypeAdapter over a list this fragment
 * owns. Views and adapters are built in onCreateView, and each onStart creates a presenter and
 * asks it for both categories and list data. The presenter answers through the IMaterialListData
 * callbacks, which replace the list contents and notify the matching adapter. Category and item
 * taps come back through the selection interfaces and start the search, category, detail or theme
 * activities.
 */
package com.daldania.digital.screen.work.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.daldania.digital.screen.R
import com.daldania.digital.screen.bean.MaterialListData
import com.daldania.digital.screen.bean.MaterialPoster
import com.daldania.digital.screen.bean.TopFiveCategoryEntity
import com.daldania.digital.screen.interfaces.IMaterialItemSelectListener
import com.daldania.digital.screen.interfaces.IMaterialListData
import com.daldania.digital.screen.work.activity.MaterialCategoryActivity
import com.daldania.digital.screen.work.activity.MaterialCategoryAllActivity
import com.daldania.digital.screen.work.activity.MaterialDetailActivity
import com.daldania.digital.screen.work.activity.MaterialSearchActivity
import com.daldania.digital.screen.work.adapter.ITopCategorySelectListener
import com.daldania.digital.screen.work.adapter.MaterialItemViewBinder
import com.daldania.digital.screen.work.adapter.TopCategoryItemViewBinder
import com.daldania.digital.screen.work.presenter.MaterialListPresenter
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class MaterialListFragment : Fragment(), IMaterialListData, IMaterialItemSelectListener,
    ITopCategorySelectListener {

    /**
     * Created anew on every onStart by initData; the refresh listener calls it, so it relies on
     * onStart having run at least once.
     */
    private lateinit var mPresenter: MaterialListPresenter
    private lateinit var mAdapter: MultiTypeAdapter
    private lateinit var mTopCategoryAdapter: MultiTypeAdapter
    /**
     * These backing lists are created on first use and handed to the adapters in initTopView and
     * initRecycler; the success callbacks refill these same instances rather than assigning new
     * ones.
     */
    private val mTopCategoryList: Items by lazy { Items() }
    private val mDataList: Items by lazy { Items() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_material_list, container, false)
        initView(view)
        return view
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so coming back to this screen builds a fresh presenter and reloads
        // both the categories and the list.
        initData()
    }

    private fun initView(view: View) {
        initSearch(view)
        initTopView(view)
        initRefresh(view)
        initRecycler(view)
    }

    private fun initSearch(view: View) {
        view.findViewById<ConstraintLayout>(R.id.search_view)
            .setOnClickListener {
                startActivity(Intent(activity, MaterialSearchActivity::class.java))
            }
    }

    private fun initTopView(view: View) {
        val rvCategory: RecyclerView = view.findViewById(R.id.rv_category)
        mTopCategoryAdapter = MultiTypeAdapter()
        // The binder gets this fragment as its listener, so a tap on a category arrives in
        // onTopCategorySelect.
        mTopCategoryAdapter.register(TopFiveCategoryEntity::class.java, TopCategoryItemViewBinder(this))
        mTopCategoryAdapter.items = mTopCategoryList
        // Five columns, so for example ten categories lay out as two rows of five.
        val layoutManager = GridLayoutManager(context, 5)
        rvCategory.layoutManager = layoutManager
        rvCategory.adapter = mTopCategoryAdapter
    }

    /**
     * Only the category name is passed on as the title extra; no id is sent.
     */
    private fun startCategory(name: String){
        var intent = Intent(activity, MaterialCategoryActivity::class.java)
        intent.putExtra(MaterialCategoryActivity.EXTRA_TITLE, name)
        startActivity(intent)
    }
    private fun initRefresh(view: View) {
        val refresh: SmartRefreshLayout = view.findViewById(R.id.refresh)
        // Pull-to-refresh repeats both presenter requests and ends the refresh animation at once,
        // without waiting for the callbacks.
        refresh.setOnRefreshListener {
            mPresenter.topCategory()
            mPresenter.getData()
            it.finishRefresh()
        }
        // Load more ends immediately and requests nothing further.
        refresh.setOnLoadMoreListener {
            it.finishLoadMore()
        }
        refresh.setRefreshHeader(ClassicsHeader(context))
        refresh.setRefreshFooter(ClassicsFooter(context))
    }

    private fun initRecycler(view: View) {
        val recyclerview: RecyclerView = view.findViewById(R.id.recyclerview)
        mAdapter = MultiTypeAdapter()
        // Rows are MaterialListData items, and the binder reports taps back to this fragment.
        mAdapter.register(MaterialListData::class.java, MaterialItemViewBinder(this))
        mAdapter.items = mDataList
        val layoutManager = LinearLayoutManager(context)
        recyclerview.layoutManager = layoutManager
        recyclerview.adapter = mAdapter
    }

    private fun initData() {
        mPresenter = MaterialListPresenter()
        mPresenter.init(this)
        mPresenter.topCategory()
        mPresenter.getData()
    }

    companion object {
        @JvmStatic
        fun newInstance(): MaterialListFragment {
            return MaterialListFragment()
        }
    }

    override fun onGetListDataSuccess(materialItems: MutableList<MaterialListData>?) {
        // The list is replaced, not appended: a null argument leaves it empty, and a list of three
        // items shows exactly those three.
        mDataList.clear()
        materialItems?.toList()?.let { mDataList.addAll(it) }
        mAdapter.notifyDataSetChanged()
    }

    override fun onGetTopDataSuccess(categoryEntityList: MutableList<TopFiveCategoryEntity>?) {
        mTopCategoryList.clear()
        categoryEntityList?.toList()?.let { mTopCategoryList.addAll(it) }
        mTopCategoryAdapter.notifyDataSetChanged()
    }

    /**
     * A null poster still opens the detail screen, with null title and id extras.
     */
    override fun onMaterialItemSelect(poster: MaterialPoster?) {
        val intent = Intent(context, MaterialDetailActivity::class.java)
        intent.putExtra(MaterialDetailActivity.EXTRA_TITLE, poster?.poster_name)
        intent.putExtra(MaterialDetailActivity.EXTRA_POSTER_ID, poster?.id)
        startActivity(intent)
    }

    override fun onOpenMore(themeId: Int, themeName: String) {
        val intent = Intent(activity, MaterialCategoryAllActivity::class.java)
        intent.putExtra(MaterialCategoryAllActivity.EXTRA_THEME_ID, themeId)
        intent.putExtra(MaterialCategoryAllActivity.EXTRA_THEME_TITLE, themeName)
        startActivity(intent)
    }

    override fun onTopCategorySelect(entity: TopFiveCategoryEntity?) {
        entity?.let {
            // A null entity is ignored; an entity whose class_name is null opens the category
            // screen with an empty title.
            startCategory(it.class_name ?: "")
        }
    }
}
