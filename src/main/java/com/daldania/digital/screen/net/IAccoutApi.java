/*
 * Retrofit declarations for the login and verification endpoints that AccountRequest calls. Each
 * is a form-encoded POST with the token in a "token" header, and each returns the generic
 * BaseResponse for the caller to unpack. Retrofit leaves a null header or field value out of the
 * request.
 */
package com.daldania.digital.screen.net;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface IAccoutApi {

    //登录
    @FormUrlEncoded
    @POST("/auth/login")
    Call<BaseResponse> login(@Header("token") String token,
                                   @Field("phone") String phone,
                                   @Field("type") String type,
                                   @Field("code") int code,
                                   @Field("password") String password,
                                   @Field("access_token") String access_token,
                                   @Field("wx_id") String wx_id,
                                   @Field("app_id") String app_id);

    //发送短信验证码
    @FormUrlEncoded
    @POST("/auth/send_mail")
    Call<BaseResponse> sendSms(@Header("token") String token, @Field("phone") String phone);

    //验证短信验证码
    @FormUrlEncoded
    @POST("/auth/check_phone")
    Call<BaseResponse> checkPhone(@Header("token") String token, @Field("phone") String phone, @Field("code") int code,@Field("wx_id") String wx_id);

    //绑定微信
    @FormUrlEncoded
    @POST("/auth/check_wx")
    Call<BaseResponse> bindWechat(@Header("token") String token,
                                     @Field("phone") String phone,
                                     @Field("access_token") String access_token,
                                     @Field("wx_id") String wx_id);

}
