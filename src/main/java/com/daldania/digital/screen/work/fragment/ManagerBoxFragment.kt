/*
 * Lists the boxes the user manages and lets them bind a new one. initData creates the presenter
 * during onCreateView and registers this fragment as its IBindBoxData callback. Each onResume asks
 * the presenter for the list, and onGetBoxList refills mDataList, which the adapter reads, then
 * switches between the empty label and the tip. The add button opens a verify-code dialog whose
 * code goes to mPresenter.bindBox; onBindBoxSuccess closes that dialog and reloads. Tapping a row
 * opens BoxSettingActivity with that box's name, id and status.
 */
package com.daldania.digital.screen.work.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.daldania.digital.screen.R
import com.daldania.digital.screen.interfaces.IBindBoxData
import com.daldania.digital.screen.work.activity.BoxSettingActivity
import com.daldania.digital.screen.work.adapter.IManagerBoxItemClickListener
import com.daldania.digital.screen.work.adapter.ManagerBoxItemViewBinder
import com.daldania.digital.screen.work.model.BoxItem
import com.daldania.digital.screen.work.presenter.ManagerBoxPresenter
import com.daldania.digital.screen.work.view.IStartBindBoxListener
import com.daldania.digital.screen.work.view.InputVerifyCodeDialog

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/*
 *    管理盒子
 */
class ManagerBoxFragment : Fragment(), IManagerBoxItemClickListener, IBindBoxData {

    /**
     * The adapter is given this same Items instance in initRecycler, so onGetBoxList changes its
     * contents in place rather than replacing it.
     */
    private val mDataList by lazy {
        Items()
    }

    /**
     * Holds the dialog from the latest tap on the add button, so that onBindBoxSuccess can dismiss
     * it.
     */
    private var mVerifyDialog: InputVerifyCodeDialog? = null

    private lateinit var mAdapter: MultiTypeAdapter

    /**
     * Set by initData inside onCreateView, which runs before both onResume and any click on the
     * add button.
     */
    lateinit var mPresenter: ManagerBoxPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_manager_box, container, false)
        initView(view)
        initData()
        return view
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the list loads on first display and again each time the user
        // comes back to this screen.
        requestData()
    }

    private fun initView(view: View) {
        view.findViewById<View>(R.id.iv_back).setOnClickListener {
            activity?.finish()
        }
        view.findViewById<View>(R.id.rl_add).setOnClickListener {
            activity?.apply {
                // Each tap builds a new dialog and replaces the stored reference.
                mVerifyDialog = InputVerifyCodeDialog(0, this, R.style.compose_dialog,
                    object : IStartBindBoxListener {
                        override fun onStartBindBox(verifyCode: Int) {
                            // The entered code goes straight to the presenter, and success comes
                            // back through onBindBoxSuccess.
                            mPresenter.bindBox(verifyCode)
                        }

                    })
                mVerifyDialog?.show()
            }
        }
        initRecycler(view)
    }

    private fun initRecycler(view: View) {
        val recyclerview = view.findViewById<RecyclerView>(R.id.rv_box)
        mAdapter = MultiTypeAdapter()
        mAdapter.register(
            BoxItem::class.java,
            ManagerBoxItemViewBinder(this)
        )
        // The adapter draws whatever mDataList holds when notifyDataSetChanged is called.
        mAdapter.items = mDataList
        recyclerview.layoutManager = LinearLayoutManager(context)
        recyclerview.adapter = mAdapter
    }

    private fun initData() {
        mPresenter = ManagerBoxPresenter()
        mPresenter.init(this)
    }

    private fun requestData() {
        mPresenter.getBoxList()
    }

    companion object {

        @JvmStatic
        fun newInstance() = ManagerBoxFragment()
    }

    override fun onManagerBoxItemClick(entity: BoxItem) {
        startActivity(Intent(activity, BoxSettingActivity::class.java).apply {
            putExtra(BoxSettingActivity.EXTRA_DEVICE_NAME,entity.name)
            putExtra(BoxSettingActivity.EXTRA_DEVICE_ID,entity.id)
            putExtra(BoxSettingActivity.EXTRA_DEVICE_STATUS,entity.status)
        })
    }

    override fun onGetBoxList(boxList: MutableList<BoxItem>) {
        // Clearing and then adding replaces the whole list. For example, an empty boxList leaves
        // zero rows, shows tv_empty and hides tv_tip.
        mDataList.clear()
        mDataList.addAll(boxList)
        mAdapter.notifyDataSetChanged()
        // An answer that arrives after the view was destroyed leaves the labels alone.
        view?.findViewById<TextView>(R.id.tv_empty)?.visibility =
            if (mDataList.isEmpty()) View.VISIBLE else View.GONE
        // tv_tip takes the opposite state to tv_empty, so exactly one of the two labels shows.
        view?.findViewById<TextView>(R.id.tv_tip)?.visibility =
            if (mDataList.isEmpty()) View.GONE else View.VISIBLE
    }

    override fun onBindBoxSuccess() {
        // The safe call skips the dismiss if the add button was never tapped.
        mVerifyDialog?.dismiss()
        requestData()
    }

}
