package com.daldania.digital.screen.work.constant;

/**
 * Default content of a shared web page.
 */
public class Defaultcontent {

    public static String url = Constant.API_HOST + "/";
}
