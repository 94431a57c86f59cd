package com.daldania.digital.screen.work.activity

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager

import com.daldania.digital.screen.R
import com.daldania.digital.screen.bean.MaterialPoster
import com.daldania.digital.screen.interfaces.ICategoryAllSelectListener
import com.daldania.digital.screen.interfaces.IMaterialCategoryAllData
import com.daldania.digital.screen.utils.StatusBarUtil
import com.daldania.digital.screen.work.adapter.CategoryAllItemViewBinder
import com.daldania.digital.screen.work.presenter.MaterialCategoryAllPresenter

import kotlinx.android.synthetic.main.activity_material_category_all.*

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * Every poster of one theme, two per row; a tap opens the poster's detail.
 */
class MaterialCategoryAllActivity : AppCompatActivity(), IMaterialCategoryAllData,
    ICategoryAllSelectListener {

    private lateinit var mAdapter: MultiTypeAdapter
    private val mDataList by lazy { Items() }

    override fun onCreate(savedInstanceState: Bundle?) {
        StatusBarUtil.setTransparent(this)
        super.onCreate(savedInstanceState)
        StatusBarUtil.setLightMode(this)
        setContentView(R.layout.activity_material_category_all)
        tv_title.text = intent.getStringExtra(EXTRA_THEME_TITLE)
        rl_back.setOnClickListener {
            finish()
        }
        mAdapter = MultiTypeAdapter()
        mAdapter.register(MaterialPoster::class.java, CategoryAllItemViewBinder(this))
        mAdapter.items = mDataList
        recyclerview.layoutManager = GridLayoutManager(this, 2)
        recyclerview.adapter = mAdapter

        val presenter = MaterialCategoryAllPresenter()
        presenter.init(this)
        presenter.getAllTheme(intent.getIntExtra(EXTRA_THEME_ID, -1))
    }

    override fun onGetDataSuccess(data: MutableList<MaterialPoster>?) {
        mDataList.clear()
        data?.let { mDataList.addAll(it) }
        mAdapter.notifyDataSetChanged()
    }

    override fun onMaterialResultSelect(entity: MaterialPoster) {
        val intent = Intent(this, MaterialDetailActivity::class.java)
        intent.putExtra(MaterialDetailActivity.EXTRA_TITLE, entity.poster_name)
        intent.putExtra(MaterialDetailActivity.EXTRA_POSTER_ID, entity.id)
        startActivity(intent)
    }

    companion object {
        const val EXTRA_THEME_ID = "extra_theme_id"
        const val EXTRA_THEME_TITLE = "extra_theme_title"
    }
}
