/*
 * A fragment whose inflated layout carries one tap target; tapping it launches
 * EditMaterialActivity, and the listener is set again each time the view is created.
 */
package com.daldania.digital.screen.work.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.daldania.digital.screen.R
import com.daldania.digital.screen.work.activity.EditMaterialActivity
import kotlinx.android.synthetic.main.fragment_one_key_edit.view.*

/**
 * One-key edit page: its entry opens the editor on a blank work (no layers).
 */
class OneKeyEditFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_one_key_edit, container, false)
        view.tv_one_key_edit.setOnClickListener {
            val intent = Intent(activity, EditMaterialActivity::class.java)
            // The extra is always the literal "[]". The activity reads it under
            // EXTRA_SRC_POSITION, so changing the key or the text changes what the editor opens
            // with.
            intent.putExtra(EditMaterialActivity.EXTRA_SRC_POSITION, "[]")
            startActivity(intent)
        }
        return view
    }

    companion object {
        @JvmStatic
        fun newInstance(): OneKeyEditFragment {
            return OneKeyEditFragment()
        }
    }
}
