package com.daldania.digital.screen.net;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.daldania.digital.screen.HttpConstant;
import com.daldania.digital.screen.MyApplication;
import com.daldania.digital.screen.utils.SpUtils;
import com.daldania.digital.screen.work.constant.Constant;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client shared by the request singletons and turns its callbacks into
 * RetrofitListener calls.
 */
public class BaseRequest {

    private static Retrofit sRetrofit;

    private static synchronized Retrofit getRetrofit() {
        if (sRetrofit == null) {
            sRetrofit = new Retrofit.Builder()
                    .baseUrl(Constant.API_HOST + "/")
                    .client(new OkHttpClient())
                    // Callbacks on the main thread, as Retrofit does on Android, whatever the VM.
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    // Whole numbers inside data stay whole, so a String field reads "5" and not "5.0".
                    .addConverterFactory(GsonConverterFactory.create(new GsonBuilder()
                            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create()))
                    .build();
        }
        return sRetrofit;
    }

    /**
     * The token stored at login, or the one cached from an earlier login, else the default.
     */
    protected String getToken() {
        String token = MyApplication.getToken();
        if (TextUtils.isEmpty(token)) {
            token = SpUtils.getInstance().decodeString("cache_key_token");
        }
        return TextUtils.isEmpty(token) ? HttpConstant.TOKEN_DEFAULT : token;
    }

    protected IAccoutApi getAccountApi() {
        return getRetrofit().create(IAccoutApi.class);
    }

    protected ICommonApi getCommonApi() {
        return getRetrofit().create(ICommonApi.class);
    }

    protected IHomeApi getHomeApi() {
        return getRetrofit().create(IHomeApi.class);
    }

    protected IMeApi getMeApi() {
        return getRetrofit().create(IMeApi.class);
    }

    protected Callback<BaseResponse> getCallback(RetrofitListener<BaseResponse> listener) {
        return new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    listener.onSuccess(response.body());
                } else {
                    listener.onError(response.body(), response.message());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                listener.onError(null, t.getMessage());
            }
        };
    }
}
