/*
 * Shows a contact screen with a back button and a button that passes totalLayout and this activity
 * to ScreenShotHelper.saveLocalityScreenshot, so that layout can be saved as a picture.
 */
package com.daldania.digital.screen.work.activity

import android.os.Bundle
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.daldania.digital.screen.R
import com.daldania.digital.screen.utils.ScreenShotHelper
import com.daldania.digital.screen.utils.StatusBarUtil

class CallCenterActivity :AppCompatActivity(){

    override fun onCreate(savedInstanceState: Bundle?) {
        StatusBarUtil.setTransparent(this)
        super.onCreate(savedInstanceState)
        StatusBarUtil.setLightMode(this)

        setContentView(R.layout.activity_call_center)
        initView()
        initData()
    }

    private fun initView() {
        findViewById<RelativeLayout>(R.id.rl_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_save_picture).setOnClickListener {
            // The layout is looked up on each click, so the capture reflects what it shows at that
            // moment.
            val total = findViewById<ConstraintLayout>(R.id.totalLayout)
            ScreenShotHelper.saveLocalityScreenshot(total,this)
        }
    }

    private fun initData() {
    }
}
