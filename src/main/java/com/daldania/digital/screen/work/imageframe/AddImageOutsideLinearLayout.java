package com.daldania.digital.screen.work.imageframe;

import android.content.Context;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * The picture layer's content: one ImageView of a fixed size, drawn by AddWordFrame through its
 * matrix.
 */
public class AddImageOutsideLinearLayout extends LinearLayout {

    final ImageView imageView;

    public AddImageOutsideLinearLayout(Context context, int width, int height) {
        super(context);
        imageView = new ImageView(context);
        addView(imageView, new LayoutParams(width, height));
    }

    /**
     * Calls back once with the view's size after its next layout pass.
     */
    public void layoutWidthAndHeight(AddImageOutsideLinearLayout view, OnLayoutWidth callback) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                callback.layout(view.getWidth(), view.getHeight());
            }
        });
        view.requestLayout();
    }

    public interface OnLayoutWidth {
        void layout(int width, int height);
    }
}
