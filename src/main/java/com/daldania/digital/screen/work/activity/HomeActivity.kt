/*
 * Hosts five main pages in a ViewPager and keeps a custom five-item bottom bar in step with it.
 * onCreate styles the status bar around super.onCreate, inflates the layout, requests storage
 * permissions, then builds the pager and wires the bar. A tap on a bar item and a swipe both end
 * in switchTab, which recolors every item and moves the pager. A swipe reaches switchTab through
 * onPageSelected. The order of fragments in mFragmentList must therefore match the bar indices 0
 * to 4, since both paths share that index.
 */
package com.daldania.digital.screen.work.activity

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.daldania.digital.screen.MyApplication
import com.daldania.digital.screen.R
import com.daldania.digital.screen.utils.StatusBarUtil
import com.daldania.digital.screen.work.adapter.HomeFragmentAdapter
import com.daldania.digital.screen.work.fragment.HomeFragment
import com.daldania.digital.screen.work.fragment.ManagerBoxFragment
import com.daldania.digital.screen.work.fragment.MaterialListFragment
import com.daldania.digital.screen.work.fragment.MeFragment
import com.daldania.digital.screen.work.fragment.OneKeyEditFragment
import com.permissionx.guolindev.PermissionX
import kotlinx.android.synthetic.main.activity_home.*

class HomeActivity : AppCompatActivity(), ViewPager.OnPageChangeListener {

    // Page fragments in tab order; a fragment's position here is the index that switchTab and
    // onPageSelected use.
    private val mFragmentList = ArrayList<Fragment>()

    override fun onCreate(savedInstanceState: Bundle?) {
        StatusBarUtil.setTransparent(this)
        super.onCreate(savedInstanceState)
        StatusBarUtil.setLightMode(this)

        setContentView(R.layout.activity_home)
        // The permission result arrives later in a callback and initView does not wait for it, so
        // the pages are built whether or not access is granted; a denial only shows a toast.
        grant()
        initView()
    }

    private fun initSystemBarTint() {
        val window = window
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.decorView.systemUiVisibility = (
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = resources.getColor(R.color.theme_blue)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        }
    }

    private fun initView(){
        initViewPager()
        initBottom()
    }

    private fun initViewPager(){
        // Cleared first so that a second call rebuilds the five pages instead of appending five
        // more and ending with ten.
        mFragmentList.clear()
        mFragmentList.add(HomeFragment.newInstance()) //首页
        mFragmentList.add(MaterialListFragment.newInstance()) //素材库
        mFragmentList.add(OneKeyEditFragment.newInstance()) //一键编辑
        mFragmentList.add(ManagerBoxFragment.newInstance()) //管理盒子
        mFragmentList.add(MeFragment.newInstance()) //我的
        // The adapter is given this list, so pages are served in the order they were added above.
        viewpager.adapter = HomeFragmentAdapter(supportFragmentManager,mFragmentList)
        viewpager.addOnPageChangeListener(this)
        viewpager.currentItem = 0
        // With five pages a limit of 5 covers every other page from any position (from page 0,
        // pages 1 to 4 are all within 5). Once created, no page is destroyed by swiping.
        viewpager.offscreenPageLimit = 5
    }

    private fun initBottom(){
        homeView.setOnClickListener {
            switchTab(0)
        }

        libView.setOnClickListener {
            switchTab(1)
        }

        editView.setOnClickListener {
            switchTab(2)
        }

        managerView.setOnClickListener {
            switchTab(3)
        }

        meView.setOnClickListener {
            switchTab(4)
        }
        // Paints the bar's initial state. The pager is already on item 0, so setting it again
        // fires no onPageSelected.
        switchTab(0)
    }

    // Each branch paints the chosen item theme_blue and the other four color_c6cfd2. Icons change
    // too, except for the edit item, which has only its text recolored; for example, pos 3 gives
    // the manager icon and text the selected look. A pos outside 0 to 4 matches no branch and
    // leaves the bar unchanged, but still reaches the pager line below.
    private fun switchTab(pos:Int){
        when(pos){
            0 -> {
                //首页
                iv_home.setImageResource(R.drawable.ic_home_home)
                tv_home.setTextColor(resources.getColor(R.color.theme_blue))

                iv_lib.setImageResource(R.drawable.ic_home_lib_unselect)
                tv_lib.setTextColor(resources.getColor(R.color.color_c6cfd2))

                tv_edit.setTextColor(resources.getColor(R.color.color_c6cfd2))

                iv_manager.setImageResource(R.drawable.ic_home_manager_unselect)
                tv_manager.setTextColor(resources.getColor(R.color.color_c6cfd2))

                iv_me.setImageResource(R.drawable.ic_home_me_unselect)
                tv_me.setTextColor(resources.getColor(R.color.color_c6cfd2))
            }

            1 -> {
                //素材库
                iv_home.setImageResource(R.drawable.ic_home_home_unselect)
                tv_home.setTextColor(resources.getColor(R.color.color_c6cfd2))

                iv_lib.setImageResource(R.drawable.ic_home_lib)
                tv_lib.setTextColor(resources.getColor(R.color.theme_blue))

                tv_edit.setTextColor(resources.getColor(R.color.color_c6cfd2))

                iv_manager.setImageResource(R.drawable.ic_home_manager_unselect)
                tv_manager.setTextColor(resources.getColor(R.color.color_c6cfd2))

                iv_me.setImageResource(R.drawable.ic_home_me_unselect)
                tv_me.setTextColor(resources.getColor(R.color.color_c6cfd2))
            }

            2 -> {
                //一键编辑
                iv_home.setImageResource(R.drawable.ic_home_home_unselect)
                tv_home.setTextColor(resources.getColor(R.color.color_c6cfd2))

                iv_lib.setImageResource(R.drawable.ic_home_lib_unselect)
                tv_lib.setTextColor(resources.getColor(R.color.color_c6cfd2))

                tv_edit.setTextColor(resources.getColor(R.color.theme_blue))

                iv_manager.setImageResource(R.drawable.ic_home_manager_unselect)
                tv_manager.setTextColor(resources.getColor(R.color.color_c6cfd2))

                iv_me.setImageResource(R.drawable.ic_home_me_unselect)
                tv_me.setTextColor(resources.getColor(R.color.color_c6cfd2))
            }

            3 -> {
                //管理盒子
                iv_home.setImageResource(R.drawable.ic_home_home_unselect)
                tv_home.setTextColor(resources.getColor(R.color.color_c6cfd2))

                iv_lib.setImageResource(R.drawable.ic_home_lib_unselect)
                tv_lib.setTextColor(resources.getColor(R.color.color_c6cfd2))

                tv_edit.setTextColor(resources.getColor(R.color.color_c6cfd2))

                iv_manager.setImageResource(R.drawable.ic_home_manager)
                tv_manager.setTextColor(resources.getColor(R.color.theme_blue))

                iv_me.setImageResource(R.drawable.ic_home_me_unselect)
                tv_me.setTextColor(resources.getColor(R.color.color_c6cfd2))
            }

            4 -> {
                //我的
                iv_home.setImageResource(R.drawable.ic_home_home_unselect)
                tv_home.setTextColor(resources.getColor(R.color.color_c6cfd2))

                iv_lib.setImageResource(R.drawable.ic_home_lib_unselect)
                tv_lib.setTextColor(resources.getColor(R.color.color_c6cfd2))

                tv_edit.setTextColor(resources.getColor(R.color.color_c6cfd2))

                iv_manager.setImageResource(R.drawable.ic_home_manager_unselect)
                tv_manager.setTextColor(resources.getColor(R.color.color_c6cfd2))

                iv_me.setImageResource(R.drawable.ic_home_me)
                tv_me.setTextColor(resources.getColor(R.color.theme_blue))
            }
        }

        // On a tap this changes the page, so onPageSelected calls switchTab again with the same
        // pos. That second call sets the same item, which ViewPager does not report as a new
        // selection, so the loop stops after one repeat.
        viewpager.currentItem = pos
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    // Swipe path: keeps the bar highlight on the page the user settled on.
    override fun onPageSelected(position: Int) {
        switchTab(position)
    }

    private fun grant(){
        // Requests storage read and write. Before asking, the reason dialog lists the still-denied
        // permissions. If permissions can only be enabled from system settings, the user is
        // offered a dialog that points there.
        PermissionX.init(this)
            .permissions(Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .explainReasonBeforeRequest()
            .onExplainRequestReason { scope, deniedList ->
                scope.showRequestReasonDialog(deniedList, "应用需要您同意以下权限才能正常使用", "我已明白", "取消")
            }
            .onForwardToSettings { scope, deniedList ->
                scope.showForwardToSettingsDialog(deniedList, "您需要去应用程序设置当中手动开启权限", "我已明白", "取消")
            }
            .request{allGranted, grantedList, deniedList ->
                if (!allGranted) {
                    // Uses the application instance as the toast context and shows the denied
                    // permission names from deniedList; no retry is made here.
                    Toast.makeText(MyApplication.getInstance(),"您拒绝了如下权限：$deniedList", Toast.LENGTH_SHORT).show()
                }
            }
    }
}
