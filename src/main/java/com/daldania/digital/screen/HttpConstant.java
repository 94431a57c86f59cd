/*
 * Holds the request parameter name for the token and its default token value.
 */
package com.daldania.digital.screen;

/**
 * 类描述 接口参数常量类
 */
public class HttpConstant {

    public static final String TOKEN = "token";
    public static final String TOKEN_DEFAULT = "YOUR_DEFAULT_TOKEN";
}
