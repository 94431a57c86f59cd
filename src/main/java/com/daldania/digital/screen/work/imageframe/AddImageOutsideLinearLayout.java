package com.daldania.digital.screen.work.imageframe;

import android.content.Context;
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
        // The ImageView gets the given pixel size directly, and the outer WRAP_CONTENT then makes
        // this layout that size too.
        addView(imageView, new LayoutParams(width, height));
    }

    /**
     * Calls back once with the view's size after its next layout pass.
     */
    public void layoutWidthAndHeight(AddImageOutsideLinearLayout view, OnLayoutWidth callback) {
        // Uses the same one-shot layout listener as the text layout, so both content kinds report
        // their size the same way.
        AddWordOutsideLinearLayout.afterLayout(view, () -> callback.layout(view.getWidth(), view.getHeight()));
    }

    public interface OnLayoutWidth {
        void layout(int width, int height);
    }
}
