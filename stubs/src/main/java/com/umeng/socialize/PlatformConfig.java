// Stand-in for Umeng share (com.umeng.umsdk:share-core/share-board), which is not served; sharing
// to outside apps cannot happen here, so shares report that they are not available.
// Nothing here signs in to WeChat, so the keys are not needed.
package com.umeng.socialize;

public class PlatformConfig {
    public static void setWeixin(String appId, String appSecret) {
    }
}
