/*
 * Shows an advert's cover image and description taken from the launching intent. It also has a
 * back button and a button that opens an AdBanTipDialog. AdProfitActivity fills the EXTRA_COVER
 * and EXTRA_DESC extras when one of its items is tapped.
 */
package com.daldania.digital.screen.work.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.daldania.digital.screen.R
import com.daldania.digital.screen.interfaces.IBanAdPlayUpgradeListener
import com.daldania.digital.screen.utils.StatusBarUtil
import com.daldania.digital.screen.work.view.dialog.AdBanTipDialog
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

class AdBanActivity : AppCompatActivity() {
    companion object {
        const val EXTRA_COVER = "extra_cover"
        const val EXTRA_DESC = "extra_desc"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The transparent status bar is applied before super.onCreate, and light mode after it.
        StatusBarUtil.setTransparent(this)
        super.onCreate(savedInstanceState)
        StatusBarUtil.setLightMode(this)
        setContentView(R.layout.activity_ad_ban)
        initView()
        initData()
    }

    private fun initView() {
        // A missing extra gives null, which leaves the description empty.
        findViewById<TextView>(R.id.tv_desc).text = intent.getStringExtra(EXTRA_DESC)
        // Glide loads the cover URL string from the intent into iv_cover, tied to this activity's
        // lifecycle.
        Glide.with(this)
                .load(intent.getStringExtra(EXTRA_COVER))
                .into(findViewById<ImageView>(R.id.iv_cover))
        findViewById<RelativeLayout>(R.id.rl_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_ban).setOnClickListener {
            AdBanTipDialog(this, object : IBanAdPlayUpgradeListener {
                override fun onUpgrade() {
                }
            }).show()
        }
    }

    private fun initData() {
    }
}
