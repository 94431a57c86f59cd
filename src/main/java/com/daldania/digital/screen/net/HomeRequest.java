/*
 * Singleton front for the two parameterless endpoints of IHomeApi; each method enqueues its call
 * and lets getCallback report to the listener. Neither call passes the token.
 */
package com.daldania.digital.screen.net;

import android.content.Context;

import com.google.gson.Gson;

public class HomeRequest extends BaseRequest {


    private static HomeRequest instance = null;

    private static Gson mGson;
    private static Context mContext;

    private HomeRequest() {
    }

    /**
     * The instance is built once under the class lock; only the first context passed in is kept.
     */
    public static HomeRequest getInstance(Context context) {

        if (instance == null) {
            synchronized (HomeRequest.class) {
                if (instance == null) {
                    instance = new HomeRequest();
                    mGson = new Gson();
                    mContext = context;
                }
            }
        }

        return instance;

    }


    //轮播图
    public void banner(RetrofitListener<BaseResponse> listener) {
        getHomeApi().banner().enqueue(getCallback(listener));
    }

    //综合排序
    public void homeList(RetrofitListener<BaseResponse> listener) {
        // This goes out as a POST with no fields, so Retrofit sends an empty request body.
        getHomeApi().homeList().enqueue(getCallback(listener));
    }


}
