package com.daldania.digital.screen.work.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The editor's background picture, stretched over the whole frame.
 */
public class BackgroundImageView extends ImageView {

    public BackgroundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // FIT_XY scales each axis on its own, so the picture's aspect ratio is not kept.
        setScaleType(ScaleType.FIT_XY);
    }
}
