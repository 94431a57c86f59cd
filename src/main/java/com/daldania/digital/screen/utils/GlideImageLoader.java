package com.daldania.digital.screen.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.daldania.digital.screen.work.model.BannerHome;
import com.youth.banner.loader.ImageLoader;

/**
 * Loads a home banner's image (the items given to the banner are BannerHome objects).
 */
public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(((BannerHome) path).getBanner_image()).into(imageView);
    }
}
