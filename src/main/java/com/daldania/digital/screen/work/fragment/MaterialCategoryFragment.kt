/*
 * Shows the posters of one material category in a two-column grid, filtered by a second tab that
 * the tv_newest and tv_hostest buttons choose. newInstance stores the category id in the
 * arguments. onCreateView builds the presenter with this fragment as its IMaterialSecondTabData
 * callback and makes the first request with tab 1. A tap on either tab button restyles both
 * buttons, stores 1 or 2 in mSecondTab and requests again. The presenter answers with
 * onGetSecondTabData, which refills mDataList, or with onShowEmpty, which shows the empty label.
 * Selecting a poster opens MaterialDetailActivity with its id and name.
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
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.daldania.digital.screen.R
import com.daldania.digital.screen.bean.MaterialPoster
import com.daldania.digital.screen.interfaces.IMaterialPosterSelectListener
import com.daldania.digital.screen.interfaces.IMaterialSecondTabData
import com.daldania.digital.screen.work.activity.MaterialDetailActivity
import com.daldania.digital.screen.work.adapter.PosterItemViewBinder
import com.daldania.digital.screen.work.presenter.MaterialCategoryDetailListPresenter

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class MaterialCategoryFragment : Fragment(),
    IMaterialPosterSelectListener,
    IMaterialSecondTabData {

    companion object {

        /**
         * The id is held in the arguments, so a fragment recreated by the system keeps its
         * category.
         */
        @JvmStatic
        fun newInstance(id: Int) = MaterialCategoryFragment().apply {
            arguments = Bundle().apply { putInt("id", id) }
        }
    }

    private lateinit var mPresenter: MaterialCategoryDetailListPresenter

    private lateinit var mAdapter: MultiTypeAdapter

    /**
     * Read from the arguments on every access. It yields -1 when there are no arguments or no "id"
     * key, for example when the fragment is built with the plain constructor instead of
     * newInstance.
     */
    private val mId: Int
        get() = arguments?.getInt("id", -1) ?: -1

    private val mDataList by lazy {
        Items()
    }

    /**
     * 1 after a tap on tv_newest and 2 after a tap on tv_hostest. It starts at 1, so the first
     * request in initData uses the tv_newest tab.
     */
    private var mSecondTab = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_material_category, container, false)
        initView(view)
        initData()
        return view
    }

    private fun initView(view: View) {
        view.findViewById<TextView>(R.id.tv_newest).setOnClickListener {
            // The tapped button gets a white background and the theme colour, and the other one
            // turns transparent and grey, so only one tab looks selected.
            view.findViewById<TextView>(R.id.tv_newest).setBackgroundColor(resources.getColor(R.color.white))
            view.findViewById<TextView>(R.id.tv_hostest).setBackgroundColor(resources.getColor(R.color.transparent))
            view.findViewById<TextView>(R.id.tv_newest).setTextColor(resources.getColor(R.color.theme_blue))
            view.findViewById<TextView>(R.id.tv_hostest).setTextColor(Color.parseColor("#A4ACAF"))
            mSecondTab = 1
            requestData()
        }

        view.findViewById<TextView>(R.id.tv_hostest).setOnClickListener {
            view.findViewById<TextView>(R.id.tv_hostest).setBackgroundColor(resources.getColor(R.color.white))
            view.findViewById<TextView>(R.id.tv_newest).setBackgroundColor(resources.getColor(R.color.transparent))
            view.findViewById<TextView>(R.id.tv_hostest).setTextColor(resources.getColor(R.color.theme_blue))
            view.findViewById<TextView>(R.id.tv_newest).setTextColor(Color.parseColor("#A4ACAF"))
            mSecondTab = 2
            requestData()
        }
        initRecycler(view)
    }

    private fun initRecycler(view: View) {
        val recyclerview: RecyclerView = view.findViewById(R.id.recyclerview)
        mAdapter = MultiTypeAdapter()
        mAdapter.register(
            MaterialPoster::class.java,
            PosterItemViewBinder(this)
        )
        mAdapter.items = mDataList
        // Two posters per row.
        recyclerview.layoutManager = GridLayoutManager(context, 2)
        recyclerview.adapter = mAdapter
    }

    private fun initData() {
        mPresenter = MaterialCategoryDetailListPresenter()
        mPresenter.init(this)
        // This is the only load made at creation; later loads happen only on tab taps.
        requestData()
    }

    private fun requestData() {
        // Without a category id no request is sent, so the grid and the empty label stay as they
        // are.
        if (mId == -1) {
            return
        }
        // Sends the category id and the current tab together, so a tap on a tab reloads the same
        // category with a different tab.
        mPresenter.posterClassList(mId, mSecondTab)
    }

    /**
     * Skips results that arrive while the host activity is gone or finishing; the label is left
     * alone once the view is destroyed.
     */
    override fun onGetSecondTabData(posterList: List<MaterialPoster>) {
        if (activity == null || activity?.isFinishing == true) {
            return
        }
        // This hides the empty label whatever the size of posterList; only onShowEmpty makes it
        // visible again.
        view?.findViewById<TextView>(R.id.tv_empty)?.visibility = View.GONE
        // Replaces the contents of the Items instance the adapter holds, so the grid shows only
        // the newest answer.
        mDataList.clear()
        mDataList.addAll(posterList)
        mAdapter.notifyDataSetChanged()

    }

    override fun onShowEmpty() {
        if (activity == null || activity?.isFinishing == true) {
            return
        }
        // Only the label changes here, and mDataList keeps whatever it held before.
        view?.findViewById<TextView>(R.id.tv_empty)?.visibility = View.VISIBLE
    }

    override fun onMaterialPosterSelect(entity: MaterialPoster) {
        startActivity(
            Intent(
                context,
                MaterialDetailActivity::class.java
            ).apply {
                // MaterialDetailActivity receives the poster id and uses poster_name as its title
                // extra.
                putExtra(MaterialDetailActivity.EXTRA_POSTER_ID, entity.id)
                putExtra(MaterialDetailActivity.EXTRA_TITLE, entity.poster_name)
            })
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

}
