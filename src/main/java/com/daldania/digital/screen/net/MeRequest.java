/*
 * Singleton front for IMeApi. Each method forwards its arguments unchanged, adds getToken()
 * wherever the endpoint declares a token header, and enqueues the call so the listener hears back
 * through getCallback. All calls are asynchronous and return immediately.
 */
package com.daldania.digital.screen.net;

import android.content.Context;

import com.google.gson.Gson;

public class MeRequest extends BaseRequest {


    private static MeRequest instance = null;

    private static Gson mGson;
    private static Context mContext;

    private MeRequest() {
    }

    /**
     * The instance is built once under the class lock; the context argument matters only on the
     * very first call.
     */
    public static MeRequest getInstance(Context context) {

        if (instance == null) {
            synchronized (MeRequest.class) {
                if (instance == null) {
                    instance = new MeRequest();
                    mGson = new Gson();
                    mContext = context;
                }
            }
        }

        return instance;

    }


    //获取基本信息
    public void getUserInfo(RetrofitListener<BaseResponse> listener) {
        getMeApi().getUserInfo(getToken()).enqueue(getCallback(listener));
    }

    //修改信息
    public void updateUserInfo( int type,String nick_name,String user_image,String shop_area,RetrofitListener<BaseResponse> listener){
        // type is always sent. A null nick_name, user_image or shop_area is left out of the form,
        // so a call can carry only some of the three.
        getMeApi().updateUserInfo(getToken(),type,nick_name, user_image, shop_area).enqueue(getCallback(listener));
    }

    //修改密码
    public void modifyPwd( String phone,String code,String password,RetrofitListener<BaseResponse> listener){
        // This is the only method here without getToken(); phone, code and the new password are
        // the whole request.
        getMeApi().modifyPwd(phone,code, password).enqueue(getCallback(listener));
    }

    //获取素材列表
    public void collectionList(RetrofitListener<BaseResponse> listener) {
        getMeApi().collectionList(getToken()).enqueue(getCallback(listener));
    }

    //获取广告收益
    public void getAdProfit(RetrofitListener<BaseResponse> listener) {
        getMeApi().getAdProfit(getToken()).enqueue(getCallback(listener));
    }

    //获取广告收益明细
    public void getAdBill(String dates,int type,RetrofitListener<BaseResponse> listener) {
        // dates and type land in the query string; type 1, for example, adds type=1.
        getMeApi().getAdBill(getToken(),dates,type).enqueue(getCallback(listener));
    }

    //获取我的作品列表
    public void getMyWorkList(RetrofitListener<BaseResponse> listener) {
        getMeApi().getMyWorkList(getToken()).enqueue(getCallback(listener));
    }

    //获取我的钱包
    public void getMyPacketInfo(RetrofitListener<BaseResponse> listener) {
        getMeApi().getMyPacketInfo(getToken()).enqueue(getCallback(listener));
    }

    //提现
    public void withdrawByWechat(String money,RetrofitListener<BaseResponse> listener) {
        // money stays a String end to end, so the amount is sent exactly as passed, with no float
        // rounding.
        getMeApi().withdrawByWechat(getToken(),money).enqueue(getCallback(listener));
    }

    //充值
    public void startRecharge(Float total,RetrofitListener<BaseResponse> listener) {
        // total is boxed; a null total omits the price field instead of throwing here.
        getMeApi().startRecharge(getToken(),total).enqueue(getCallback(listener));
    }

    //投放列表接口
    public void getPublishAdList(int type,RetrofitListener<BaseResponse> listener) {
        getMeApi().getPublishAdList(getToken(),type).enqueue(getCallback(listener));
    }
    //开始投放或者暂停投放
    public void startOrstopPublish(int type, int id,RetrofitListener<BaseResponse> listener) {
        // type and id are unboxed ints, so every call carries both query values.
        getMeApi().startOrstopPublish(getToken(),type,id).enqueue(getCallback(listener));
    }



}
