/*
 * Front for the poster, material, box and upload endpoints of ICommonApi, kept as one lazily built
 * singleton. Each method maps its arguments one to one onto an ICommonApi call and adds getToken()
 * only where that call declares a token header. It then enqueues the call so the result reaches
 * the listener through getCallback; nothing is returned or cached here. uploadFile alone builds
 * its request bodies itself, sending the token as a multipart part rather than a header.
 */
package com.daldania.digital.screen.net;

import android.content.Context;

import com.google.gson.Gson;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class CommonRequest extends BaseRequest {


    private static CommonRequest instance = null;

    private static Gson mGson;
    private static Context mContext;

    private CommonRequest() {
    }

    /**
     * This follows the same pattern as the other request singletons: the first caller's context is
     * kept and later ones are ignored.
     */
    public static CommonRequest getInstance(Context context) {

        if (instance == null) {
            synchronized (CommonRequest.class) {
                if (instance == null) {
                    instance = new CommonRequest();
                    mGson = new Gson();
                    mContext = context;
                }
            }
        }

        return instance;

    }


    //海报分类
    public void topCategory(RetrofitListener<BaseResponse> listener) {
        getCommonApi().topCategory(getToken()).enqueue(getCallback(listener));
    }

    //商品分类
    public void goosList(RetrofitListener<BaseResponse> listener) {
        // No token is passed here. The same holds for materialSearch, sourceList, themeAllList and
        // themeGoods, whose interface methods declare no token header.
        getCommonApi().goosList().enqueue(getCallback(listener));
    }

    //素材发布
    public void materialRelease(String name, int font, RetrofitListener<BaseResponse> listener) {
        getCommonApi().materialRelease(getToken(), name, font).enqueue(getCallback(listener));
    }

    //素材详情
    public void materialDetail(int poster_id, RetrofitListener<BaseResponse> listener) {
        getCommonApi().materialDetail(getToken(), poster_id).enqueue(getCallback(listener));
    }

    //素材收藏
    public void collect(int poster_id, RetrofitListener<BaseResponse> listener) {
        getCommonApi().collect(getToken(), poster_id).enqueue(getCallback(listener));
    }

    //素材搜索
    public void materialSearch(String keyword, RetrofitListener<BaseResponse> listener) {
        // keyword goes into the query string, so Retrofit URL-encodes it; a null keyword drops the
        // parameter entirely.
        getCommonApi().materialSearch(keyword).enqueue(getCallback(listener));
    }

    //本地/我的素材 PS:type:Local：本地素材,Mine：我的素材
    public void sourceList(String type, RetrofitListener<BaseResponse> listener) {
        // type is a free string; the comment above names Local and Mine as its two meanings.
        getCommonApi().sourceList(type).enqueue(getCallback(listener));
    }

    //生成view ->所有Item
    public void themeAllList(int themeId, RetrofitListener<BaseResponse> listener) {
        getCommonApi().themeAllList(themeId).enqueue(getCallback(listener));
    }

    //广告保存 +我的作品发布保存接口
    public void saveAdvert(String advert_name,
                           String advert_title_image,
                           String advert_image, String advert_video,
                           RetrofitListener<BaseResponse> listener) {
        getCommonApi().saveAdvert(getToken(), advert_name, advert_title_image, advert_image, advert_video).enqueue(getCallback(listener));
    }

    //主题商品列表
    public void themeGoods(int theme_id, int cate_id, String type, RetrofitListener<BaseResponse> listener) {
        // All three arguments go in the query string; ICommonApi.topList builds an identical
        // request.
        getCommonApi().themeGoods(theme_id, cate_id, type).enqueue(getCallback(listener));
    }
    //放入收藏夹
    public void posterClass(String class_name, RetrofitListener<BaseResponse> listener) {
        getCommonApi().posterClass(getToken(), class_name).enqueue(getCallback(listener));
    }
    //放入收藏夹列表
    public void posterClassList(int id, int sort, RetrofitListener<BaseResponse> listener) {
        // Both ints are always sent as form fields in decimal, so sort 2 posts sort=2.
        getCommonApi().posterClassList(getToken(), id, sort).enqueue(getCallback(listener));
    }
    //绑定盒子
    public void bindBox(int code, RetrofitListener<BaseResponse> listener) {
        getCommonApi().bindBox(getToken(), code).enqueue(getCallback(listener));
    }
    //绑定的盒子列表
    public void bindBoxList(RetrofitListener<BaseResponse> listener) {
        getCommonApi().bindBoxList(getToken()).enqueue(getCallback(listener));
    }
    //广告列表
    public void getAdList( RetrofitListener<BaseResponse> listener) {
        getCommonApi().getAdList(getToken()).enqueue(getCallback(listener));
    }
    //设置设备
    public void setEquipment(int type,int equipment_id,String name,String status,RetrofitListener<BaseResponse> listener) {
        getCommonApi().setEquipment(getToken(),type,equipment_id,name,status).enqueue(getCallback(listener));
    }
    //开始投放
    public void posterPut(String equipment_id, String poster_id, int type, int put_type, String user_advert_id, String advert_id, RetrofitListener<BaseResponse> listener) {
        // The four ids travel as strings, so a null one is left out of the form. type and put_type
        // are ints and are always present.
        getCommonApi().posterPut(getToken(), equipment_id, poster_id, type, put_type, user_advert_id, advert_id).enqueue(getCallback(listener));
    }
    //图片上传
    public void uploadFile(File file,RetrofitListener<BaseResponse> listener) {
        // The file is read when the request body is written, not here. A missing or unreadable
        // file therefore shows up as a failed call reported to the callback from getCallback, not
        // as an exception from this method.
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The file part is sent under the name imgFile, with file.getName() as the filename, so
        // /sdcard/a.png is uploaded as a.png.
        MultipartBody.Part body = MultipartBody.Part.createFormData("imgFile", file.getName(), requestFile);
        // This endpoint declares no token header, so the token travels in the multipart body as
        // the part "token", with the raw token string as its text.
        RequestBody description = RequestBody.create(MediaType.parse("multipart/form-data"), getToken());
        getCommonApi().uploadFile(description,body).enqueue(getCallback(listener));
    }
}
