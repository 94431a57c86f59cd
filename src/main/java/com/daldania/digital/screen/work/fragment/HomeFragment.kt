package com.daldania.digital.screen.work.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.daldania.digital.screen.R
import com.daldania.digital.screen.bean.MaterialListData
import com.daldania.digital.screen.bean.MaterialPoster
import com.daldania.digital.screen.interfaces.IHomeBannerData
import com.daldania.digital.screen.interfaces.IMaterialItemSelectListener
import com.daldania.digital.screen.work.activity.MaterialCategoryAllActivity
import com.daldania.digital.screen.work.activity.MaterialDetailActivity
import com.daldania.digital.screen.work.adapter.BannerViewBinder
import com.daldania.digital.screen.work.adapter.MaterialItemViewBinder
import com.daldania.digital.screen.work.model.BannerArray
import com.daldania.digital.screen.work.model.BannerHome
import com.daldania.digital.screen.work.presenter.HomePresenter
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * Home page: the banner on top of the material list, both from HomePresenter.
 */
class HomeFragment : Fragment(), IHomeBannerData, IMaterialItemSelectListener {

    private lateinit var mPresenter: HomePresenter
    private lateinit var mAdapter: MultiTypeAdapter
    private val mDataList: Items by lazy { Items() }
    private var mBanner: BannerArray? = null
    private val mMaterialList = ArrayList<MaterialListData>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val recyclerview = inflater.inflate(R.layout.fragment_home, container, false) as RecyclerView
        mAdapter = MultiTypeAdapter()
        mAdapter.register(BannerArray::class.java, BannerViewBinder(this))
        mAdapter.register(MaterialListData::class.java, MaterialItemViewBinder(this))
        mAdapter.items = mDataList
        recyclerview.layoutManager = LinearLayoutManager(context)
        recyclerview.adapter = mAdapter

        mPresenter = HomePresenter()
        mPresenter.init(this)
        mPresenter.getBanner()
        mPresenter.getHomeList()
        return recyclerview
    }

    // The banner row stays first whichever answer arrives first.
    private fun showData() {
        mDataList.clear()
        mBanner?.let { mDataList.add(it) }
        mDataList.addAll(mMaterialList)
        mAdapter.notifyDataSetChanged()
    }

    override fun onGetBannerDataSuccess(data: MutableList<BannerHome>?) {
        mBanner = BannerArray(data)
        showData()
    }

    override fun onGetListDataSuccess(data: MutableList<MaterialListData>?) {
        mMaterialList.clear()
        data?.let { mMaterialList.addAll(it) }
        showData()
    }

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

    companion object {
        @JvmStatic
        fun newInstance(): HomeFragment {
            return HomeFragment()
        }
    }
}
