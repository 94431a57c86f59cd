/*
 * Wraps the account endpoints of IAccoutApi in a lazily created singleton. Each method fetches the
 * API from the base class and adds getToken() as the header argument. It then enqueues the call,
 * so the listener hears back asynchronously through the callback built by getCallback. Methods
 * return at once and never block the caller.
 */
package com.daldania.digital.screen.net;

import android.content.Context;

import com.google.gson.Gson;

public class AccountRequest extends BaseRequest {


    private static AccountRequest instance = null;

    private static Gson mGson;
    private static Context mContext;

    private AccountRequest() {
    }

    /**
     * The instance is created once under the class lock. Only the first call's context is stored;
     * later calls get the same instance and their context argument is ignored.
     */
    public static AccountRequest getInstance(Context context) {

        if (instance == null) {
            synchronized (AccountRequest.class) {
                if (instance == null) {
                    instance = new AccountRequest();
                    mGson = new Gson();
                    mContext = context;
                }
            }
        }

        return instance;

    }


    //登录
    public void login(String phone, String type, int code, String password, String access_token, String wx_id, String app_id, RetrofitListener<BaseResponse> listener) {
        // Every argument becomes a form field of /auth/login. Retrofit drops any null String, so
        // credentials a given type does not use can be passed as null. code is an int and is
        // always sent.
        getAccountApi().login(getToken(), phone, type, code, password, access_token, wx_id, app_id).enqueue(getCallback(listener));
    }

    //发送短信
    public void sendSms(String phone, RetrofitListener<BaseResponse> listener) {
        getAccountApi().sendSms(getToken(), phone).enqueue(getCallback(listener));
    }

    //验证短信验证码
    public void checkPhone(String phone, int code, String wx_id, RetrofitListener<BaseResponse> listener) {
        // code is an int, so a code typed as 0123 is posted as 123.
        getAccountApi().checkPhone(getToken(), phone, code, wx_id).enqueue(getCallback(listener));
    }

    //绑定微信
    public void bindWechat(String phone, String access_token, String wx_id, RetrofitListener<BaseResponse> listener) {
        getAccountApi().bindWechat(getToken(), phone, access_token, wx_id).enqueue(getCallback(listener));
    }


}
