package com.daldania.digital.screen.net;

/**
 * Callback for the async requests of the *Request classes; T is BaseResponse in every caller here.
 */
public interface RetrofitListener<T> {

    void onSuccess(T data);

    /**
     * Gets the response too, where present, so callers can read server error fields next to the
     * message.
     */
    void onError(T data, String msg);
}
