package com.daldania.digital.screen.net;

import com.daldania.digital.screen.bean.HttpResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Envelope of every API answer: code 1 is success, msg is shown to the user, data is the payload.
 */
public class BaseResponse extends HttpResponse {

    private static final Gson GSON = new Gson();

    public boolean isSuccessful() {
        return code == 1;
    }

    public String getMsg() {
        return msg;
    }

    public <T> T getResult(Class<T> clazz) {
        return GSON.fromJson(GSON.toJsonTree(data), clazz);
    }

    public <T> List<T> getResultList(Class<T> clazz) {
        return GSON.fromJson(GSON.toJsonTree(data), TypeToken.getParameterized(List.class, clazz).getType());
    }
}
