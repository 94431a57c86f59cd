/*
 * Snapshots a View into a list of bitmaps on the main thread, then hands that list to
 * MediaCodecEncoder on an IO coroutine to write an MP4 at path. transformToMp4 calls
 * listener.onStart and posts a TakeFrame runnable right away. TakeFrame draws the view and reposts
 * itself until frameSize bitmaps exist, then passes the whole list to its callback. Each TakeFrame
 * keeps its own list, so a new instance is needed for each capture.
 */
package com.daldania.digital.screen.work.mp4

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class VideoEncoderHelper {

    companion object {

        @JvmStatic
        fun transformToMp4(
            view: View,
            path: String,
            frameSize: Int = 150,
            listener: IEncodeListener
        ) {

            listener.onStart()
            view.postDelayed(
                TakeFrame(view, frameSize) {
                    // MainScope().launch with Dispatchers.IO moves encoding off the main thread.
                    // The frame capture itself stays on the view's thread.
                    MainScope().launch(Dispatchers.IO) {
                        try {
                            // Encoding is started only after all frameSize bitmaps exist, so they
                            // are all held in memory at once. On an error the unfinished file is
                            // dropped and the listener still gets onFinish.
                            MediaCodecEncoder(File(path)).start(it, listener)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            File(path).delete()
                            // Posting through the view runs onFinish on the view's UI thread, not
                            // on the IO thread.
                            view.post { listener.onFinish() }
                        }

                    }
                },
                0
            )

        }

        /**
         * Uses measuredWidth and measuredHeight, so the view must already be measured. A zero size
         * makes Bitmap.createBitmap throw.
         */
        private fun convertViewToBitmap(view: View): Bitmap {
            val bitmap: Bitmap =
                Bitmap.createBitmap(view.measuredWidth, view.measuredHeight, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            view.draw(canvas)
            return bitmap
        }

    }

    class TakeFrame(private val view: View, private val frameSize: Int, val listener: (ArrayList<Bitmap>)->Unit) : Runnable {

        private val list = ArrayList<Bitmap>()

        override fun run() {
            list.add(convertViewToBitmap(view))

            // With frameSize 0 or below, the first frame already meets this test, so the list
            // holds one bitmap.
            if (list.size >= frameSize) {
                view.removeCallbacks(this)
                listener.invoke(list)
            } else {
                // The 5 ms gap is added after each draw, so 150 frames take at least 750 ms plus
                // drawing time.
                view.postDelayed(this, 5)
            }
        }
    }
}
