/*
 * Shows one month's billing list, with income and expense totals, filtered by a tab and by a
 * chosen year and month. initView sets the current year and month and wires the tabs and the month
 * picker. initData then creates AdBillPresenter and makes the first request. Every later tab click
 * or picked month calls requestData again with the current year-month and tab index. The presenter
 * answers through onGetAdBillList or onGetAdBillError, which refill the shared mDataList that the
 * MultiTypeAdapter renders.
 */
package com.daldania.digital.screen.work.activity

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.pickerview.TimePickerView
import com.daldania.digital.screen.R
import com.daldania.digital.screen.interfaces.IAdBillData
import com.daldania.digital.screen.utils.StatusBarUtil
import com.daldania.digital.screen.work.adapter.AdBillItemViewBinder
import com.daldania.digital.screen.work.adapter.IAdBillItemClickListener
import com.daldania.digital.screen.work.model.AdBillItem
import com.daldania.digital.screen.work.presenter.AdBillPresenter
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/*
* 账单明细页
* */
class BillingDetailsActivity : AppCompatActivity(), IAdBillItemClickListener, IAdBillData {
    private lateinit var mAdapter: MultiTypeAdapter
    /**
     * The same Items instance is handed to the adapter in initReycler, so results are written into
     * it in place and then announced with notifyDataSetChanged; assigning a new list here would
     * leave the adapter showing the old one.
     */
    private val mDataList: Items by lazy { Items() }
    /**
     * Holds the four-digit year and the zero-padded month from getTime, e.g. month "03". Both are
     * joined into the request key and parsed with toInt in showDate, so they must stay numeric.
     */
    private var mCurYear: String = ""
    private var mCurMonth: String = ""
    /**
     * 0, 1 or 2, matching tv_tab_all, tv_tab_in and tv_tab_out; passed unchanged to getAdBillList.
     */
    private var mTab: Int = 0
    private lateinit var mPresenter: AdBillPresenter
    override fun onCreate(savedInstanceState: Bundle?) {
        StatusBarUtil.setTransparent(this)
        super.onCreate(savedInstanceState)
        StatusBarUtil.setLightMode(this)

        setContentView(R.layout.activity_billing_details)
        // initView must run first: requestData reads mCurYear and mCurMonth, and onGetAdBillList
        // needs the mAdapter that initReycler creates.
        initView()
        initData()
    }

    private fun initView() {
        mCurYear = getTime(Date(System.currentTimeMillis())).first
        mCurMonth = getTime(Date(System.currentTimeMillis())).second
        findViewById<TextView>(R.id.monthView).text =
            getTime(Date(System.currentTimeMillis())).second + "月"
        findViewById<TextView>(R.id.monthView).setOnClickListener { showDate() }
        findViewById<RelativeLayout>(R.id.rl_back).setOnClickListener { finish() }
        // Each tab recolors itself and then reloads, keeping whatever month is currently selected.
        findViewById<TextView>(R.id.tv_tab_all).setOnClickListener {
            switchTab(0)
            requestData()
        }
        findViewById<TextView>(R.id.tv_tab_in).setOnClickListener {
            switchTab(1)
            requestData()
        }
        findViewById<TextView>(R.id.tv_tab_out).setOnClickListener {
            switchTab(2)
            requestData()
        }
        initReycler()
    }

    private fun switchTab(index: Int) {
        mTab = index
        // Any index outside 0 to 2 still sets mTab but leaves the tab colors unchanged.
        when (index) {
            0 -> {
                findViewById<TextView>(R.id.tv_tab_all).setTextColor(resources.getColor(R.color.theme_blue))
                findViewById<TextView>(R.id.tv_tab_in).setTextColor(resources.getColor(R.color.text_black_55))
                findViewById<TextView>(R.id.tv_tab_out).setTextColor(resources.getColor(R.color.text_black_55))
            }
            1 -> {
                findViewById<TextView>(R.id.tv_tab_all).setTextColor(resources.getColor(R.color.text_black_55))
                findViewById<TextView>(R.id.tv_tab_in).setTextColor(resources.getColor(R.color.theme_blue))
                findViewById<TextView>(R.id.tv_tab_out).setTextColor(resources.getColor(R.color.text_black_55))
            }
            2 -> {
                findViewById<TextView>(R.id.tv_tab_all).setTextColor(resources.getColor(R.color.text_black_55))
                findViewById<TextView>(R.id.tv_tab_in).setTextColor(resources.getColor(R.color.text_black_55))
                findViewById<TextView>(R.id.tv_tab_out).setTextColor(resources.getColor(R.color.theme_blue))
            }
        }
    }

    private fun initReycler() {
        mAdapter = MultiTypeAdapter()
        mAdapter.register(AdBillItem::class.java, AdBillItemViewBinder(this))
        mAdapter.items = mDataList
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycler_view).adapter = mAdapter
    }


    private fun initData() {
        mPresenter = AdBillPresenter()
        mPresenter.init(this)
        requestData()
    }
    private fun requestData(){
        // Year and month are joined with a hyphen, so month "03" gives a key ending in "-03"; the
        // tab index goes as the second argument.
        mPresenter.getAdBillList(mCurYear+"-"+mCurMonth,mTab)
    }

    override fun onAdBillItemClick(entity: AdBillItem) {
    }

    /**
     * The amounts are concatenated as Double text, so 100.0 shows as ￥100.0 and 12.5 as ￥12.5. A
     * null list counts as empty: the empty label is shown and the old rows are still cleared.
     */
    override fun onGetAdBillList(profit: Double, loss: Double, list: List<AdBillItem>?) {
        findViewById<TextView>(R.id.tv_in_money).text = "￥"+profit
        findViewById<TextView>(R.id.tv_out_money).text = "￥"+loss
        if (list!= null && list.isNotEmpty()){
            findViewById<TextView>(R.id.tv_empty).visibility = View.GONE
        }else{
            findViewById<TextView>(R.id.tv_empty).visibility = View.VISIBLE
        }
        mDataList.clear()
        if (list != null){
            mDataList.addAll(list)
        }
        mAdapter.notifyDataSetChanged()
    }

    /**
     * Only reveals the empty label; the rows and totals from the last successful load stay on
     * screen.
     */
    override fun onGetAdBillError() {
        findViewById<TextView>(R.id.tv_empty).visibility = View.VISIBLE
    }


    private fun showDate() {
        val selectedDate = Calendar.getInstance()
        // The month is 1-based here; day 0 rolls back to the last day of the intended month
        selectedDate.set(mCurYear.toInt(), mCurMonth.toInt(), 0)
        // The picker shows only the year and month columns. On confirm it overwrites mCurYear and
        // mCurMonth, updates the label and reloads with the current tab.
        val pvTime = TimePickerView.Builder(this,
            { date, _ ->
                val title = getTime(date)
                mCurYear = title.first
                mCurMonth = title.second
                findViewById<TextView>(R.id.monthView).text = title.second + "月"
                requestData()
            })
            .setType(booleanArrayOf(true, true, false, false, false, false))
            .setCancelText("取消")
            .setSubmitText("确定")
            .setDate(selectedDate)
            .isCenterLabel(false)
            .build()
        pvTime.show()
    }

    /**
     * New formatters are built on each call and use the default locale and time zone; "MM" pads,
     * so month 3 becomes "03".
     */
    private fun getTime(date: Date): Pair<String, String> {
        val monthFormat: SimpleDateFormat = SimpleDateFormat("MM")
        val yearFormat: SimpleDateFormat = SimpleDateFormat("yyyy")
        return Pair(yearFormat.format(date), monthFormat.format(date))
    }
}
