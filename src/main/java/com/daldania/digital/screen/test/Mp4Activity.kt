/*
 * Activity that loads a frame animation into an ImageView and plays it, and can record a layout
 * into an MP4 file. onCreate calls init, which starts a coroutine that looks up the ImageView and
 * passes it to loadAndPlay with a file name and a key. The same key that load receives is then
 * passed to play. record builds a path named by the current time under the app's external files
 * directory. It hands the totalLayout view to VideoEncoderHelper and shows a toast once encoding
 * finishes.
 */
package com.daldania.digital.screen.test

import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout

import com.daldania.digital.screen.MyApplication
import com.daldania.digital.screen.R
import com.daldania.digital.screen.utils.MyLogUtil
import com.daldania.digital.screen.work.anim.FrameAnimHelper
import com.daldania.digital.screen.work.constant.Constant
import com.daldania.digital.screen.work.mp4.IEncodeListener
import com.daldania.digital.screen.work.mp4.VideoEncoderHelper

import java.io.File

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class Mp4Activity : AppCompatActivity() {

    private val TAG="mp4=="

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mp4)
        init()
    }

    private fun init(){
        // GlobalScope ties this coroutine to no lifecycle, so it is not cancelled when the
        // activity is destroyed. The inner async starts at once, and its result is never awaited.
        GlobalScope.launch {
            async {
                val view:ImageView=findViewById(R.id.content)
                loadAndPlay("关东煮","guan",view)
            }
        }
    }

    /**
     * load runs before play, and both use the same key. The path joins BASE_FILE_DIR and fileName
     * with a slash, so a fileName of a.png gives BASE_FILE_DIR/a.png.
     */
    suspend fun loadAndPlay(fileName:String, key:String, view:ImageView){
        FrameAnimHelper.getHelper().load(Constant.BASE_FILE_DIR+"/"+fileName,key, view,null)
        FrameAnimHelper.getHelper().play(key)
    }

    fun record(view: View){
        // Example: an external files directory of /x at time 1234 gives /x/1234.mp4. The
        // millisecond stamp keeps successive recordings apart unless two start in the same
        // millisecond.
        val mp4Path=MyApplication.getInstance().getExternalFilesDir(null).toString()+"/"+System.currentTimeMillis()+".mp4"
        MyLogUtil.d(TAG,"mp4Path="+mp4Path)
        val layout=findViewById<ConstraintLayout>(R.id.totalLayout)
        // onStart does nothing, so the only visible result of encoding is the toast in onFinish.
        VideoEncoderHelper.transformToMp4(layout,mp4Path,listener = object :IEncodeListener{
            override fun onStart() {
            }

            // The toast uses applicationContext, so it does not depend on this activity's own
            // context.
            override fun onFinish() {
                Toast.makeText(applicationContext,"生成Mp4成功！",Toast.LENGTH_LONG).show()
            }

        })
    }

    /**
     * Builds the DCIM/Camera path under external storage. mkdir creates only the last folder,
     * Camera, and the path is returned whether or not that succeeds.
     */
    private fun getGalleryPath():String{
        val path:String=
            (Environment.getExternalStorageDirectory().toString()+File.separator+Environment.DIRECTORY_DCIM
                    +File.separator+"Camera"+File.separator)
        val gallaryPath=File(path)
        if(!gallaryPath.exists()){
            gallaryPath.mkdir()
        }
        return path+File.separator
    }
}
