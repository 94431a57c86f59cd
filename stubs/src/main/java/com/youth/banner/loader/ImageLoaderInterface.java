// Stand-in for the youth banner 1.4 API (com.youth.banner:banner 1.4.x); only 2.x, with another API,
// is served.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

public interface ImageLoaderInterface<T extends View> {
    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
