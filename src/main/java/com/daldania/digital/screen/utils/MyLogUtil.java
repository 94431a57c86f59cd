package com.daldania.digital.screen.utils;

import android.util.Log;

public class MyLogUtil {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
