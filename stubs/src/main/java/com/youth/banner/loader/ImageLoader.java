// Stand-in for the youth banner 1.4 API (com.youth.banner:banner 1.4.x); only 2.x, with another API,
// is served.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader implements ImageLoaderInterface<ImageView> {
    @Override
    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
