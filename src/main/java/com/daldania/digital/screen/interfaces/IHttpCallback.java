/*
 * Result of a network request: the parsed envelope on success, or a message on failure.
 */
package com.daldania.digital.screen.interfaces;

import com.daldania.digital.screen.bean.HttpResponse;

public interface IHttpCallback {

    void onSuccess(HttpResponse response);

    void onFail(String msg);

}
