/*
 * Retrofit declarations for the banner and sort-order endpoints used by HomeRequest; neither takes
 * a token or any argument.
 */
package com.daldania.digital.screen.net;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface IHomeApi{

    //轮播图
    @GET("/index/banner")
    Call<BaseResponse> banner();

    //综合排序
    @POST("/index/active")
    Call<BaseResponse> homeList();

}
