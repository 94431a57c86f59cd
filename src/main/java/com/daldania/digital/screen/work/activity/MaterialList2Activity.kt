package com.daldania.digital.screen.work.activity

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.daldania.digital.screen.work.fragment.MaterialListFragment

/**
 * Shows the material library page on its own.
 */
class MaterialList2Activity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(android.R.id.content, MaterialListFragment.newInstance())
                .commit()
        }
    }
}
