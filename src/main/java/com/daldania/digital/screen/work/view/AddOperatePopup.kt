/*
 * Popup menu with four choices. Tapping a choice posts a SelectTypeEvent on the default EventBus
 * and closes the popup. The codes are 2 for tv_anim_picture, 0 for tv_text, 1 for tv_picture and 4
 * for tv_background. Receivers of SelectTypeEvent must match these numbers, not the order the
 * choices appear in. The popup itself does nothing else with the choice. Its height is fixed here
 * and its width is left to PopupWindow.
 */
package com.daldania.digital.screen.work.view

import android.app.Activity
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import androidx.annotation.RequiresApi
import com.daldania.digital.screen.R
import com.daldania.digital.screen.event.SelectTypeEvent
import com.daldania.digital.screen.utils.DensityUtil
import org.greenrobot.eventbus.EventBus

class AddOperatePopup(private var mActivity: Activity) : PopupWindow(mActivity) {
    init {
        val contentView: View = View.inflate(mActivity.applicationContext, R.layout.popup_add_operate, null)
        contentView.run {
            findViewById<TextView>(R.id.tv_anim_picture).setOnClickListener {
                EventBus.getDefault().post(SelectTypeEvent(2))
                dismiss()
            }
            findViewById<TextView>(R.id.tv_text).setOnClickListener {
                EventBus.getDefault().post(SelectTypeEvent(0))
                dismiss()
            }
            findViewById<TextView>(R.id.tv_picture).setOnClickListener {
                EventBus.getDefault().post(SelectTypeEvent(1))
                dismiss()
            }
            findViewById<TextView>(R.id.tv_background).setOnClickListener {
                EventBus.getDefault().post(SelectTypeEvent(4))
                dismiss()
            }
        }
        this.contentView = contentView
        initPopuptWindow()
    }

    private fun initPopuptWindow() {
        // The height is 36dp converted to pixels by DensityUtil, so it keeps the same physical
        // size across screen densities.
        val h = DensityUtil.dp2px(36)
        setHeight(h)
        // An empty background drawable, together with outside-touchable and focusable, lets a tap
        // outside or the back key close the popup.
        setBackgroundDrawable(BitmapDrawable())
        isOutsideTouchable = true
        isFocusable = true
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        super.showAtLocation(parent, gravity, x, y)
    }

}
