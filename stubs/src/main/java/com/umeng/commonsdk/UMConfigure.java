/*
 * Stand-in for Umeng's analytics SDK (com.umeng.umsdk:common): the served AAR's classes carry no
 * stack map frames and fail the JVM's verifier under Robolectric, and its service cannot be reached.
 * Does nothing.
 */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    public static void setLogEnabled(boolean enabled) {
    }

    public static void init(Context context, String key, String channel, int deviceType, String pushSecret) {
    }
}
