package com.daldania.digital.screen.utils;

import com.tencent.mmkv.MMKV;

/**
 * Key-value store over the default MMKV instance (MMKV.initialize runs in MyApplication).
 */
public class SpUtils {

    private static final SpUtils INSTANCE = new SpUtils();

    public static SpUtils getInstance() {
        return INSTANCE;
    }

    public String decodeString(String key) {
        return MMKV.defaultMMKV().decodeString(key);
    }

    public void encode(String key, String value) {
        MMKV.defaultMMKV().encode(key, value);
    }
}
