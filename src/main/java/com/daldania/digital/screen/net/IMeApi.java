/*
 * Retrofit contract for the profile, password, works, wallet, withdrawal, recharge and ad revenue
 * endpoints wrapped by MeRequest. Every call except modifyPwd passes the token as a "token"
 * header; modifyPwd sends only phone, code and password. GETs send their extra arguments as query
 * parameters, and form-encoded POSTs send theirs as body fields.
 */
package com.daldania.digital.screen.net;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface IMeApi {

    //获取基本信息
    @POST("/auth/user_info")
    Call<BaseResponse> getUserInfo(@Header("token") String token);

    //修改信息
    @FormUrlEncoded
    @POST("/auth/user_info_update")
    Call<BaseResponse> updateUserInfo(@Header("token") String token, @Field("type") int type,
                                      @Field("nick_name") String nick_name,
                                      @Field("user_image") String user_image,
                                      @Field("shop_area") String shop_area);

    //修改密码
    @FormUrlEncoded
    @POST("/auth/set_pass")
    Call<BaseResponse> modifyPwd(@Field("phone") String phone, @Field("code") String code, @Field("password") String password);

    //获取素材列表
    @POST("/poster/collection_list")
    Call<BaseResponse> collectionList(@Header("token") String token);

    //获取广告收益
    @GET("/member/adv_profit")
    Call<BaseResponse> getAdProfit(@Header("token") String token);
    //获取广告收益明细
    @GET("/member/billList")
    Call<BaseResponse> getAdBill(@Header("token") String token,@Query("dates") String dates,@Query("type")int type);
    //获取我的作品列表
    @GET("/poster/advert_list")
    Call<BaseResponse> getMyWorkList(@Header("token") String token);
    //获取我的钱包
    @POST("/pay/bill_index")
    Call<BaseResponse> getMyPacketInfo(@Header("token") String token);
    //提现
    @FormUrlEncoded
    @POST("/pays/transfers")
    Call<BaseResponse> withdrawByWechat(@Header("token") String token,@Field("money") String money);
    //充值
    @FormUrlEncoded
    @POST("/pay/pay")
    Call<BaseResponse> startRecharge(@Header("token") String token, @Field("price") Float price);
    //投放列表接口
    @GET("/member/adv_index")
    Call<BaseResponse> getPublishAdList(@Header("token") String token,@Query("type")int type);
    //开始投放或者暂停投放
    @GET("/member/playTv")
    Call<BaseResponse> startOrstopPublish(@Header("token") String token,@Query("type")int type,@Query("id")int id);

}
