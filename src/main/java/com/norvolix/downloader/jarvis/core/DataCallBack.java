/*
 * Generic single-method callback that hands over one value of type T.
 */
package com.norvolix.downloader.jarvis.core;

public interface DataCallBack<T> {

    void onData(T data);

}
