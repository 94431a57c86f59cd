/*
 * Shows the box-management layout, with a transparent, light-mode status bar set around
 * super.onCreate.
 */
package com.daldania.digital.screen.work.activity

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.daldania.digital.screen.R
import com.daldania.digital.screen.utils.StatusBarUtil

class ManagerBoxActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        StatusBarUtil.setTransparent(this)
        super.onCreate(savedInstanceState)
        StatusBarUtil.setLightMode(this)
        setContentView(R.layout.activity_manager_box)
    }
}
