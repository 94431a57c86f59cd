/*
 * Converts between dp and pixels and reads the screen size, each call reading display metrics or
 * the window service through MyApplication.getInstance(), so that instance must exist before any
 * call.
 */
package com.daldania.digital.screen.utils

import android.content.Context
import android.view.WindowManager

import com.daldania.digital.screen.MyApplication

/**
 * 作用于处理手机分辨率的
 */
class DensityUtil {
    companion object {
        /* 获取设备的屏幕密度 */
        @JvmStatic
        val density: Float
            get() = MyApplication.getInstance().resources.displayMetrics.density

        /**
         * dp转化成像素
         *
         * @param dp ：代表自己传过来的dp值
         * @return 代表 dp对应的像素值
         */
        @JvmStatic
        fun dp2px(dp: Int): Int {
            val scale = MyApplication.getInstance().resources.displayMetrics.density
            // Adding 0.5 before truncating rounds to nearest: 10 dp at density 2.75 gives 27.5 +
            // 0.5, so 28 px.
            return (dp * scale + 0.5f).toInt()
        }


        @JvmStatic
        fun px2dp(px: Int): Float {
            val scale = MyApplication.getInstance().resources.displayMetrics.density
            // No rounding here, so 28 px at density 2.75 gives about 10.18 dp.
            return px / scale
        }

        /* 获取设备屏幕高度
   *
   * @return 屏幕的高度值
   */
        @JvmStatic
        val screenHeight: Int
            get() {
                val windowManager = MyApplication.getInstance()
                    .getSystemService(Context.WINDOW_SERVICE) as WindowManager
                return windowManager.defaultDisplay.height
            }

        /* 获取设备屏幕的宽度
   *
   * @return 屏幕宽度值
   */
        @JvmStatic
        val screenWidth: Int
            get() {
                val windowManager = MyApplication.getInstance()
                    .getSystemService(Context.WINDOW_SERVICE) as WindowManager
                return windowManager.defaultDisplay.width
            }

        /**
         * 将尺寸除以3作为dp值，再转换成像素值
         */
        @JvmStatic
        fun transformRealdp(dimen: Int): Int {
            // The Int cast truncates before dp2px: 10 becomes 3 dp, so at density 2 the result is
            // 6 px.
            return dp2px((dimen / 3f).toInt())
        }
    }
}
