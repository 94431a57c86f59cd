/*
 * Shows a screen from the activity_my_love_work layout whose only wired control is the back
 * button, which closes it.
 */
package com.daldania.digital.screen.work.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.daldania.digital.screen.R
import com.daldania.digital.screen.utils.StatusBarUtil
import kotlinx.android.synthetic.main.activity_my_love_work.*

class MyLoveWorkActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        StatusBarUtil.setTransparent(this)
        super.onCreate(savedInstanceState)
        StatusBarUtil.setLightMode(this)

        setContentView(R.layout.activity_my_love_work)

        initView()
        initData()
    }

    private fun initView() {
        rl_back.setOnClickListener { finish() }
    }

    // Empty: nothing is loaded into the screen.
    private fun initData() {

    }
}
