// Stand-in for the youth banner 1.4 API (com.youth.banner:banner 1.4.x); only 2.x, with another API,
// is served.
// A FrameLayout with one view per image, made and filled by the loader; it shows one at a time,
// turns every 2 s while on screen, and reports taps with 1-based positions.
package com.youth.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.youth.banner.listener.OnBannerClickListener;
import com.youth.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Stacks one loader-made view for each image and shows only the current one; a main-thread timer
 * advances it while the banner is attached and has more than one child.
 */
public class Banner extends FrameLayout {
    private static final long DELAY_TIME = 2000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            // Images switch with no slide and cannot be swiped, unlike the library's ViewPager.
            getChildAt(current).setVisibility(GONE);
            current = (current + 1) % getChildCount();
            getChildAt(current).setVisibility(VISIBLE);
            play();
        }
    };
    private ImageLoaderInterface imageLoader;
    private List<?> images = new ArrayList<>();
    private OnBannerClickListener clickListener;
    private int current;

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Banner setImageLoader(ImageLoaderInterface imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setImages(List<?> images) {
        this.images = images == null ? new ArrayList<>() : images;
        return this;
    }

    public Banner setOnBannerClickListener(OnBannerClickListener listener) {
        clickListener = listener;
        return this;
    }

    @SuppressWarnings("unchecked")
    public Banner start() {
        removeAllViews();
        current = 0;
        for (int i = 0; i < images.size(); i++) {
            View view = imageLoader.createImageView(getContext());
            if (view instanceof ImageView) {
                ((ImageView) view).setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            imageLoader.displayImage(getContext(), images.get(i), view);
            int position = i + 1;
            view.setOnClickListener(v -> {
                if (clickListener != null) {
                    clickListener.OnBannerClick(position);
                }
            });
            view.setVisibility(i == 0 ? VISIBLE : GONE);
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        play();
        return this;
    }

    private void play() {
        handler.removeCallbacks(turn);
        if (getChildCount() > 1 && isAttachedToWindow()) {
            handler.postDelayed(turn, DELAY_TIME);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        play();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(turn);
        super.onDetachedFromWindow();
    }
}
