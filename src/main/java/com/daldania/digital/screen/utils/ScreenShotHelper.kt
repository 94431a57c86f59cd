/*
 * Captures views as bitmaps through their drawing cache and stores them in the shared image
 * gallery. saveLocalityScreenshot chains getScreenshotForView and saveScreenshot, then reports the
 * outcome with a toast. Each capture first turns the drawing cache off and on again, which
 * discards any earlier cache, before building a new one.
 */
package com.daldania.digital.screen.utils

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.provider.MediaStore
import android.view.View

/**
 * @desc 截屏工具类
 */
object ScreenShotHelper {

    /**
     * Returns the decor view's cache bitmap itself, not a copy, or null when the activity has no
     * window.
     */
    private fun getThumbnailScreenshot(context: Activity): Bitmap? {
        var view: View? = context.window?.decorView
        view?.isDrawingCacheEnabled = false
        view?.isDrawingCacheEnabled = true
        view?.buildDrawingCache()
        return view?.drawingCache
    }

    /**
     * insertImage returns the content URI string of the stored image, or null if the insert fails.
     * The title is fixed and the description is empty.
     */
    fun saveScreenshot(bitmap: Bitmap, context: Context): String? {
        return MediaStore.Images.Media.insertImage(context.contentResolver, bitmap, "lieyou", "")
    }

    private fun getScreenshotForDialog(dialog: Dialog?): Bitmap? {
        val v = dialog?.window?.decorView

        if (v != null) {
            v.isDrawingCacheEnabled = false
            //开启decor drawing cache
            v.isDrawingCacheEnabled = true
            v.buildDrawingCache()
            //生成bitmap 拷贝对象
            return Bitmap.createBitmap(v.drawingCache)
        }
        return null
    }

    /**
     * A null view gives null. Otherwise the result is a copy, so later cache rebuilds do not
     * change it.
     */
    public fun getScreenshotForView(v: View?): Bitmap? {
        if (v != null) {
            v.isDrawingCacheEnabled = false
            //开启decor drawing cache
            v.isDrawingCacheEnabled = true
            v.buildDrawingCache()
            //生成bitmap 拷贝对象
            return Bitmap.createBitmap(v.drawingCache)
        }
        return null
    }

    /**
     * Scales both sides to 75% with filtering, so a 1080×1920 bitmap becomes 810×1440.
     */
    private fun fixedBitmap(bitmap: Bitmap?): Bitmap? {
        if (bitmap == null) return null
        val width = bitmap.getWidth()
        val height = bitmap.getHeight()
        val rate = 0.75f
        val matrix = Matrix()
        matrix.postScale(rate, rate)  //长和宽放大缩小的比例
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true)
    }

    /**
     * The success toast is shown only when saveScreenshot stored the captured bitmap.
     */
    fun saveLocalityScreenshot(view: View, context: Context) {
        // When capture yields null, nothing is saved and no toast appears.
        val bigmap = getScreenshotForView(view)
        if (bigmap != null) {
            if (saveScreenshot(bigmap, context) == null) {
                ToastUtil.showToast("保存图片失败!")
                return
            }
            ToastUtil.showToast("保存图片成功!")
        }

    }

}
