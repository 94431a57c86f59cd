/*
 * Shows the user's profile page: an avatar and nickname header plus rows that start other
 * activities such as user info, publishing ads, profit, favourite and own works, settings and the
 * call center. onCreateView wires the click listeners and creates the presenter, and each onResume
 * asks the presenter for the user info, so the header is reloaded whenever the page returns to the
 * foreground. The presenter answers through onGetUserInfoSuccess, which first stores the result in
 * the application and then fills the header views.
 */
package com.daldania.digital.screen.work.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.daldania.digital.screen.MyApplication
import com.daldania.digital.screen.R
import com.daldania.digital.screen.interfaces.IUserInfoData
import com.daldania.digital.screen.work.activity.AdProfitActivity
import com.daldania.digital.screen.work.activity.CallCenterActivity
import com.daldania.digital.screen.work.activity.MyLoveWorkActivity
import com.daldania.digital.screen.work.activity.MyPacketActivity
import com.daldania.digital.screen.work.activity.MyWorkActivity
import com.daldania.digital.screen.work.activity.PublishAdActivity
import com.daldania.digital.screen.work.activity.SettingActivity
import com.daldania.digital.screen.work.activity.UserInfoActivity
import com.daldania.digital.screen.work.model.UserInfo
import com.daldania.digital.screen.work.presenter.MePresenter

class MeFragment : Fragment(), IUserInfoData {

    /**
     * One presenter per created view; if the view is recreated, onCreateView builds a new one.
     */
    private lateinit var mPrestener: MePresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_me, container, false)
        initView(view)
        // Creating the presenter before the view is returned ensures it is initialised by the time
        // onResume calls requestData.
        initData()
        return view
    }

    override fun onResume() {
        super.onResume()
        // Asks for user info on every resume, not only once, so the avatar and name are refetched
        // each time the fragment becomes visible again.
        requestData()
    }

    private fun initView(view: View) {
        view.findViewById<TextView>(R.id.tv_service)
            .setOnClickListener {
                startActivity(Intent(context, CallCenterActivity::class.java))
            }
        view.findViewById<View>(R.id.rl_enter)
            .setOnClickListener {
                startActivity(Intent(activity, UserInfoActivity::class.java))
            }
        view.findViewById<View>(R.id.packetView)
            .setOnClickListener {
                startActivity(Intent(activity, MyPacketActivity::class.java))
            }
        view.findViewById<View>(R.id.vipView)
            .setOnClickListener {

            }
        view.findViewById<View>(R.id.adView)
            .setOnClickListener {
                startActivity(Intent(activity, PublishAdActivity::class.java))
            }
        view.findViewById<View>(R.id.profitView)
            .setOnClickListener {
                startActivity(Intent(activity, AdProfitActivity::class.java))
            }
        view.findViewById<View>(R.id.loveMaterialView)
            .setOnClickListener {
                startActivity(Intent(activity, MyLoveWorkActivity::class.java))
            }
        view.findViewById<View>(R.id.myWorkView)
            .setOnClickListener {
                startActivity(Intent(activity, MyWorkActivity::class.java))
            }
        view.findViewById<View>(R.id.feedbackView)
            .setOnClickListener {

            }
        view.findViewById<View>(R.id.companyView)
            .setOnClickListener {

            }
        view.findViewById<View>(R.id.questionView)
            .setOnClickListener {

            }
        view.findViewById<View>(R.id.settingView)
            .setOnClickListener {
                startActivity(Intent(activity, SettingActivity::class.java))
            }
    }

    private fun initData() {
        mPrestener = MePresenter()
        mPrestener.init(this)
    }

    private fun requestData() {
        mPrestener.getUserInfo()
    }

    companion object {
        @JvmStatic
        fun newInstance(): MeFragment {
            return MeFragment()
        }
    }

    /**
     * Called by the presenter once user info loads; it looks up its target views by id in the
     * inflated fragment_me layout.
     */
    override fun onGetUserInfoSuccess(userInfo: UserInfo) {
        // Stores the user info app-wide before touching the views.
        MyApplication.setUserInfo(userInfo)
        // An answer that arrives after the view was destroyed only stores the user info.
        val view = view ?: return
        // Glide needs a context; if the fragment has none, the avatar load is skipped but the name
        // below is still set.
        context?.let {
            Glide.with(it)
                .load(userInfo.user_image)
                .into(view.findViewById<ImageView>(R.id.iv_avatar))
        }
        view.findViewById<TextView>(R.id.tv_name).text = userInfo.nick_name;
    }

    override fun onSendSmsSuccess() {}
}
