/*
 * Generic response envelope with a status code, a message and an untyped data payload.
 */
package com.daldania.digital.screen.bean;

/**
 * 类描述 网络接口返回基类
 *
 */
public class HttpResponse {

    public int code;
    public String msg;
    /**
     * Declared as Object, so callers must convert it to the concrete type they expect.
     */
    public Object data;

}
