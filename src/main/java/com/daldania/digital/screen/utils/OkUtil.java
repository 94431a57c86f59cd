package com.daldania.digital.screen.utils;

import android.os.Handler;
import android.os.Looper;

import com.daldania.digital.screen.bean.HttpResponse;
import com.daldania.digital.screen.interfaces.IHttpCallback;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Plain OkHttp GET whose answer is parsed as an HttpResponse; callbacks run on the main thread.
 */
public class OkUtil {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void get(String url, IHttpCallback callback) {
        CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MAIN.post(() -> callback.onFail(String.valueOf(e.getMessage())));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    HttpResponse result = new Gson().fromJson(response.body().string(), HttpResponse.class);
                    MAIN.post(() -> callback.onSuccess(result));
                } catch (JsonParseException e) {
                    MAIN.post(() -> callback.onFail(String.valueOf(e.getMessage())));
                }
            }
        });
    }
}
