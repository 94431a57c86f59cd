// Stand-in for Umeng share (com.umeng.umsdk:share-core/share-board), which is not served; sharing
// to outside apps cannot happen here, so shares report that they are not available.
package com.umeng.socialize.utils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;

public interface ShareBoardlistener {
    void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media);
}
