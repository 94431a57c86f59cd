// Stand-in for Umeng share (com.umeng.umsdk:share-core/share-board), which is not served; sharing
// to outside apps cannot happen here, so shares report that they are not available.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    /**
     * Umeng's enum has many more platforms.
     */
    WEIXIN("微信"), WEIXIN_CIRCLE("微信朋友圈"), MORE("更多"), SMS("短信"), EMAIL("邮件"),
    FLICKR("Flickr"), FOURSQUARE("Foursquare"), TUMBLR("Tumblr"), POCKET("Pocket"),
    PINTEREST("Pinterest"), INSTAGRAM("Instagram"), GOOGLEPLUS("Google+"), YNOTE("有道云笔记"),
    EVERNOTE("印象笔记");

    public final String label;

    SHARE_MEDIA(String label) {
        this.label = label;
    }
}
