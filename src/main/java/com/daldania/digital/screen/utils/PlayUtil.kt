/*
 * Loads a named frame file from the app's external files directory into an ImageView on a
 * background coroutine, then plays it once load returns.
 */
package com.daldania.digital.screen.utils

import android.widget.ImageView

import com.daldania.digital.screen.MyApplication
import com.daldania.digital.screen.work.anim.FrameAnimHelper

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class PlayUtil {
    companion object{
        @JvmStatic
        fun loadAndPlay(fileName : String,imageView: ImageView,listener: IImageSizeListener?) {

            GlobalScope.launch {
                async {
                    FrameAnimHelper.getHelper().load(MyApplication.getInstance().getExternalFilesDir(null)
                        .toString() + "/" + fileName, fileName, imageView,listener)

                    // Play is keyed by fileName, the same key passed to load.
                    FrameAnimHelper.getHelper().play(fileName)

                }
            }
        }
    }
}
