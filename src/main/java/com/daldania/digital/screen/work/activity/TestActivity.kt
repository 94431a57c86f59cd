/*
 * Shows sample text in a custom asset font. A FontTextView is built in code, given a font file
 * from assets and added to the frame layout, so the font can be checked on screen.
 */
package com.daldania.digital.screen.work.activity

import android.os.Bundle
import android.widget.FrameLayout

import androidx.appcompat.app.AppCompatActivity

import com.daldania.digital.screen.R
import com.daldania.digital.screen.work.view.FontTextView

import kotlinx.android.synthetic.main.activity_test.*

class TestActivity : AppCompatActivity()
{
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test)
        initView()
    }

    private fun initView()
    {
        val fontTextView = FontTextView(this)
        fontTextView.setFontFromAsset(applicationContext, "huakanghaibao.ttc")
        fontTextView.text = "123456爱我中华哈哈哈哈"
        // Wrap content in both directions sizes the view to its sample text.
        fontTextView.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        framelayout.addView(fontTextView)
    }
}
