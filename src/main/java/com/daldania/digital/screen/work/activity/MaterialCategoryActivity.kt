/*
 * Shows a titled screen of tabs, each backed by a MaterialCategoryFragment for one first-level
 * category. The EXTRA_TITLE extra is both shown in tv_title and passed to
 * MaterialCategoryPresenter.posterClass. The pager adapter reads the tabs and tabFragmentList
 * lists, which start empty. When the presenter calls onGetFirstTabSuccess, both lists are
 * refilled, a tab is added for each category and the adapter is notified.
 */
package com.daldania.digital.screen.work.activity

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter

import com.daldania.digital.screen.R
import com.daldania.digital.screen.bean.MaterialCategoryFirstTabData
import com.daldania.digital.screen.bean.MaterialListData
import com.daldania.digital.screen.interfaces.IMaterialCategoryData
import com.daldania.digital.screen.utils.StatusBarUtil
import com.daldania.digital.screen.work.fragment.MaterialCategoryFragment
import com.daldania.digital.screen.work.presenter.MaterialCategoryPresenter

import kotlinx.android.synthetic.main.activity_material_category.*

class MaterialCategoryActivity : AppCompatActivity(),IMaterialCategoryData {
    override fun onCreate(savedInstanceState: Bundle?) {
        StatusBarUtil.setTransparent(this)
        super.onCreate(savedInstanceState)
        StatusBarUtil.setLightMode(this)
        setContentView(R.layout.activity_material_category)
        initView()
        initData()
    }

    private fun initView() {
        val title = intent.getStringExtra(EXTRA_TITLE)
        tv_title.text = title
        rl_back.setOnClickListener {
            finish()
        }
        // Keeps up to 20 pages on each side of the current one alive instead of recreating them.
        viewpager.offscreenPageLimit = 20
        // Only the visible page's fragment is resumed; the other pages stay started.
        viewpager.adapter = object : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT){
            override fun getCount(): Int {
                return tabFragmentList.size
            }

            override fun getItem(position: Int): Fragment {
                return tabFragmentList[position]
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return tabs[position]
            }

        }

        // With autoRefresh false, the TabLayout fills from the still-empty adapter only now and
        // ignores later adapter changes, so onGetFirstTabSuccess adds each tab itself.
        tabLayout.setupWithViewPager(viewpager,false)
    }

    private fun initData() {
        val mPresenter = MaterialCategoryPresenter()
        mPresenter.init(this)
        mPresenter.posterClass(intent.getStringExtra(EXTRA_TITLE))
    }

    // Index-aligned with tabFragmentList, so position i has both its title and its fragment; both
    // are created with the object, before onCreate runs.
    private val tabs = mutableListOf<String>()
    private val tabFragmentList = mutableListOf<Fragment>()
    companion object {
        const val EXTRA_TITLE = "extra_title"
    }

    override fun onGetDataSuccess(materialItems: List<MaterialListData>?) {

    }

    override fun onGetFirstTabSuccess(firstTabList: MutableList<MaterialCategoryFirstTabData>?) {
        tabs.clear()
        tabFragmentList.clear()
        firstTabList?.forEach {
            // A null class_name becomes an empty title, and a null id becomes -1 for the fragment.
            tabs.add(it.class_name?:"")
            tabLayout.addTab(tabLayout.newTab().setText(it.class_name?:""))
            tabFragmentList.add(MaterialCategoryFragment.newInstance(it.id?:-1))
        }

        // Tells the pager about the new page count so that it builds the fragments.
        viewpager.adapter?.notifyDataSetChanged()
    }
}
