/*
 * Retrofit contract for the poster, material, box and upload endpoints wrapped by CommonRequest.
 * GET methods carry their arguments as URL query parameters, form-encoded POSTs as body fields,
 * and uploadFile as multipart parts. Some calls take the token as a "token" header and the rest
 * send none. Every method returns Call<BaseResponse>, leaving payload parsing to the caller.
 */
package com.daldania.digital.screen.net;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface ICommonApi {


    //分类
    @GET("/poster/poster_category")
    Call<BaseResponse> topCategory(@Header("token") String token);

    //商品分类
    @GET("/poster/poster_goods")
    Call<BaseResponse> goosList();


    //素材发布
    @FormUrlEncoded
    @POST("/poster/release")
    Call<BaseResponse> materialRelease(@Header("token") String token,
                                       @Field("name") String name,
                                       @Field("font") int font);

    //素材详情
    @FormUrlEncoded
    @POST("/poster/poster_detail")
    Call<BaseResponse> materialDetail(@Header("token") String token, @Field("poster_id") int poster_id);

    //素材收藏
    @FormUrlEncoded
    @POST("/poster/collection")
    Call<BaseResponse> collect(@Header("token") String token, @Field("poster_id") int poster_id);

    //素材搜索
    @GET("/poster/theme_search")
    Call<BaseResponse> materialSearch(@Query("keyword") String keyword);

    //本地/私有素材 PS:type:Local：本地素材,Mine：我的素材
    @FormUrlEncoded
    @POST("/poster/source_list")
    Call<BaseResponse> sourceList(@Field("type") String type);

    //生成view ->所有Item
    @GET("/index/theme_list")
    Call<BaseResponse> themeAllList(@Query("theme_id") int theme_id);


    //广告保存 +我的作品发布保存接口
    @FormUrlEncoded
    @POST("/poster/advert_save")
    Call<BaseResponse> saveAdvert(@Header("token") String token,
                                     @Field("advert_name") String advert_name,
                                     @Field("advert_title_image") String advert_title_image,
                                     @Field("advert_image") String advert_image,
                                     @Field("advert_video") String advert_video);

    //主题内的商品列表
    @GET("/poster/theme_goods")
    Call<BaseResponse> themeGoods(@Query("theme_id") int theme_id,@Query("cate_id") int cate_id,@Query("type") String type);

    //主题内的商品列表
    @GET("/poster/theme_goods")
    Call<BaseResponse> topList(@Query("theme_id") int theme_id,@Query("cate_id") int cate_id,@Query("type") String type);

    //放入收藏夹
    @FormUrlEncoded
    @POST("/poster/poster_class")
    Call<BaseResponse> posterClass(@Header("token") String token, @Field("class_name") String class_name);

    //放入收藏夹列表
    @FormUrlEncoded
    @POST("/poster/poster_class_list")
    Call<BaseResponse> posterClassList(@Header("token") String token, @Field("id") int id,@Field("sort") int sort);

    //绑定盒子
    @FormUrlEncoded
    @POST("/box/bind_box")
    Call<BaseResponse> bindBox(@Header("token") String token, @Field("code") int code);

    //绑定的盒子列表
    @GET("/box/bind_box_list")
    Call<BaseResponse> bindBoxList(@Header("token") String token);

    //获取广告列表
    @GET("/box/getOperation")
    Call<BaseResponse> getAdList(@Header("token") String token);

    //设置设备
    @FormUrlEncoded
    @POST("/box/set_equipment")
    Call<BaseResponse> setEquipment(@Header("token") String token,
                                    @Field("type") int type,
                                    @Field("equipment_id") int equipment_id,
                                    @Field("name") String name,
                                    @Field("status") String status);
    //开始投放
    @FormUrlEncoded
    @POST("poster/poster_put")
    Call<BaseResponse> posterPut(@Header("token") String token,
                                 @Field("equipment_id") String equipment_id,
                                 @Field("poster_id") String poster_id,
                                 @Field("type") int type,
                                 @Field("put_type") int put_type,
                                 @Field("user_advert_id") String user_advert_id,
                                 @Field("advert_id") String advert_id);
    //图片上传
    @Multipart
    @POST("/index/upload_img")
    Call<BaseResponse> uploadFile(@Part("token") RequestBody description,
                                       @Part MultipartBody.Part file);

    }
