// Stand-in for Umeng share (com.umeng.umsdk:share-core/share-board), which is not served; sharing
// to outside apps cannot happen here, so shares report that they are not available.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public UMImage(Context context, int resId) {
    }
}
