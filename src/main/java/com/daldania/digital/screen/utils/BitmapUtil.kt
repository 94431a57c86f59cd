/*
 * Draws a view into a new bitmap the size of its current layout bounds, using RGB_565 when the
 * view is opaque or has a drawing-cache background color and ARGB_8888 otherwise, so the view must
 * already be laid out.
 */
package com.daldania.digital.screen.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View

class BitmapUtil {

    companion object{
        @JvmStatic
        fun getBitmap(view : View): Bitmap {
            val width = view.right - view.left
            val height = view.bottom - view.top
            val opaque = (view.drawingCacheBackgroundColor != 0) || view.isOpaque
            val quality = if (opaque) {
                Bitmap.Config.RGB_565
            } else {
                when (view.drawingCacheQuality) {
                    View.DRAWING_CACHE_QUALITY_AUTO, View.DRAWING_CACHE_QUALITY_LOW, View.DRAWING_CACHE_QUALITY_HIGH -> {
                        Bitmap.Config.ARGB_8888
                    }
                    else -> Bitmap.Config.ARGB_8888
                }
            }

            // A view not yet laid out has zero width or height, and createBitmap throws for that.
            val bitmap = Bitmap.createBitmap(view.resources.displayMetrics,width, height, quality)
            bitmap.density = view.resources.displayMetrics.densityDpi

            if (opaque) {
                bitmap.setHasAlpha(false)
            }

            val clear = view.drawingCacheBackgroundColor != 0
            val c = Canvas(bitmap)
            if (clear) {
                bitmap.eraseColor(view.drawingCacheBackgroundColor)
            }

            view.computeScroll()
            val restoreCount = c.save()
            // Shifting by the negative scroll offset places the visible part of scrolled content
            // at the bitmap's origin.
            c.translate(-view.scrollX.toFloat(), -view.scrollY.toFloat())
            view.draw(c)
            c.restoreToCount(restoreCount)
            c.setBitmap(null)

            return bitmap
        }
    }
}
