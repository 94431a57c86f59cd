package com.daldania.digital.screen.work.constant;

import android.os.Environment;

/**
 * App-wide constants. The hosts are read from system properties, defaulting to the addresses the
 * app was written against.
 */
public class Constant {

    public static final String BASE_FILE_DIR = Environment.getExternalStorageDirectory().getPath() + "/DigitalScreen/";

    public static final String API_HOST = System.getProperty("screen.api.host", "http://203.0.113.10:8080");
    public static final String MEDIA_HOST = System.getProperty("screen.media.host", "http://media-host.example");
    public static final String MEDIA_SEARCH_HOST = System.getProperty("screen.media.search.host", "http://media.example");
}
