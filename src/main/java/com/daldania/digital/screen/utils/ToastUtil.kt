/*
 * Shows short or long toasts centred on screen, from either a string or a string resource id.
 * Every call builds a new Toast on the application context and attaches the default view borrowed
 * from a throwaway makeText toast. Null or empty text and null resource ids return without showing
 * anything.
 */
package com.daldania.digital.screen.utils

import android.view.Gravity
import android.widget.Toast
import com.daldania.digital.screen.MyApplication

/**
 * @desc toast显示工具类
 */
class ToastUtil {
    companion object {
        @JvmStatic
        fun showLongToast(text: String?) {
            if (text == null || text.isEmpty()) {
                return
            }
            // 这个地方不能复用，如果复用，这个toast就会被它保存的第一个toast.
            var v = Toast.makeText(MyApplication.getInstance(), "", Toast.LENGTH_LONG).view
            var t = Toast(MyApplication.getInstance())
            t.view = v
            // setText must come after t.view is assigned, or there is no view for the text to go
            // into.
            t.setText(text)
            t.duration = Toast.LENGTH_LONG
            // Zero x and y offsets keep the toast exactly at the centre.
            t.setGravity(Gravity.CENTER, 0, 0)
            t.show()
        }

        @JvmStatic
        fun showLongToast(textRes: Int?) {
            // Only null is filtered here. Any non-null id is passed to setText as a string
            // resource.
            if (textRes == null) {
                return
            }
            // 这个地方不能复用，如果复用，这个toast就会被它保存的第一个toast.
            var v = Toast.makeText(MyApplication.getInstance(), "", Toast.LENGTH_LONG).view
            var t = Toast(MyApplication.getInstance())
            t.view = v
            t.setText(textRes)
            t.duration = Toast.LENGTH_LONG
            t.setGravity(Gravity.CENTER, 0, 0)
            t.show()
        }

        @JvmStatic
        fun showToast(text: String?) {
            if (text == null || text.isEmpty()) {
                return
            }
            // 这个地方不能复用，如果复用，这个toast就会被它保存的第一个toast.
            var v = Toast.makeText(MyApplication.getInstance(), "", Toast.LENGTH_SHORT).view
            var t = Toast(MyApplication.getInstance())
            t.view = v
            t.setText(text)
            t.duration = Toast.LENGTH_SHORT
            t.setGravity(Gravity.CENTER, 0, 0)
            t.show()
        }

        @JvmStatic
        fun showToast(textRes: Int?) {
            if (textRes == null) {
                return
            }
            // 这个地方不能复用，如果复用，这个toast就会被它保存的第一个toast.
            var v = Toast.makeText(MyApplication.getInstance(), "", Toast.LENGTH_SHORT).view
            var t = Toast(MyApplication.getInstance())
            t.view = v
            t.setText(textRes)
            t.duration = Toast.LENGTH_SHORT
            t.setGravity(Gravity.CENTER, 0, 0)
            t.show()
        }
    }

}
