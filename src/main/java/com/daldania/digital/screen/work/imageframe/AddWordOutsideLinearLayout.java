/*
 * Wraps one TextView whose size, wrapping, text and colour are set in the constructor and can be
 * read or changed later. It also holds a one-shot after-layout helper that the picture content
 * shares.
 */
package com.daldania.digital.screen.work.imageframe;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldania.digital.screen.utils.DensityUtil;

/**
 * The text layer's content: one TextView, drawn by AddWordFrame through its matrix.
 */
public class AddWordOutsideLinearLayout extends LinearLayout {

    private final TextView textView;

    public AddWordOutsideLinearLayout(Context context, String text, int fontSize, String color, boolean vertical) {
        super(context);
        textView = new TextView(context);
        // Pixels after transformRealdp, so the user's font scale is not applied on top.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.transformRealdp(fontSize));
        if (vertical) {
            // One em wide wraps each character onto its own line.
            textView.setEms(1);
        }
        addView(textView);
        setText(text);
        // For example "FF0000" becomes "#FF0000"; a colour parseColor cannot read throws from the
        // constructor.
        setTextColor(Color.parseColor(color.startsWith("#") ? color : "#" + color));
    }

    public String getText() {
        return textView.getText().toString();
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public int getColor() {
        return textView.getCurrentTextColor();
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    public void setTypeFace(Typeface typeface) {
        textView.setTypeface(typeface);
    }

    /**
     * Calls back once with the view's size after its next layout pass.
     */
    public void layoutWidthAndHeight(AddWordOutsideLinearLayout view, OnLayoutWidth callback) {
        afterLayout(view, () -> callback.layout(view.getWidth(), view.getHeight()));
    }

    static void afterLayout(View view, Runnable action) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing itself first makes the action run once, though global layout fires on
                // every later pass.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                action.run();
            }
        });
        // Forces a pass, so the callback comes even when the view is already laid out.
        view.requestLayout();
    }

    public interface OnLayoutWidth {
        void layout(int width, int height);
    }
}
