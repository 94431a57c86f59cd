/*
 * Activity that sends one GET request for poster data on creation and logs either the reply
 * message or the failure message. On success the response data is turned into text, every slash in
 * it becomes @, and the result is parsed into MaterialItem objects that are only logged. testPost
 * runs after testGet but has an empty body.
 */
package com.daldania.digital.screen.test

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.daldania.digital.screen.R
import com.daldania.digital.screen.bean.HttpResponse
import com.daldania.digital.screen.bean.MaterialItem
import com.daldania.digital.screen.interfaces.IHttpCallback
import com.daldania.digital.screen.utils.GsonUtil
import com.daldania.digital.screen.utils.MyLogUtil
import com.daldania.digital.screen.utils.OkUtil
import com.daldania.digital.screen.work.constant.Constant

class HttpActivity : AppCompatActivity() {

    private val TAG="http=="

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_http)
        // Both calls run on every onCreate, so recreating the activity repeats the request.
        testGet()
        testPost()
    }

    private fun testGet(){
        val url=Constant.API_HOST+"/poster/release?name=装饰模块&font=0"
        OkUtil.get(url,object : IHttpCallback{
            override fun onSuccess(response: HttpResponse) {
                MyLogUtil.d(TAG,"onSuccess="+response.msg)
                var dataStr=response.data.toString()
                dataStr=dataStr.replace("/","@")
                val list=GsonUtil.fromJsonToList(dataStr,MaterialItem::class.java)
                MyLogUtil.d(TAG,"list="+list)

            }

            // A failure is only logged, and no retry or on-screen feedback follows.
            override fun onFail(message: String) {
                MyLogUtil.d(TAG,"onFail="+message)
            }
        })
    }

    private fun testPost(){

    }
}
