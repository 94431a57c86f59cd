/*
 * Remembers one selected child and moves it past the nearest AddWordFrame above or below it in
 * drawing order.
 */
package com.daldania.digital.screen.work.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.daldania.digital.screen.work.imageframe.AddWordFrame;

/**
 * The editor's canvas; moves the selected layer above or below its neighbouring layer.
 */
public class SuperFrameLayout extends FrameLayout {

    private View selectView;

    public SuperFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSelectView(View view) {
        selectView = view;
    }

    public void moveUp() {
        move(1);
    }

    public void moveDown() {
        move(-1);
    }

    private void move(int step) {
        int from = indexOfChild(selectView);
        if (from < 0) {
            return;
        }
        // Non-layer children are skipped. After removal the found layer shifts toward from, so
        // inserting at to puts the selection just past it; with none found nothing moves.
        for (int to = from + step; to >= 0 && to < getChildCount(); to += step) {
            if (getChildAt(to) instanceof AddWordFrame) {
                removeViewAt(from);
                addView(selectView, to);
                return;
            }
        }
    }
}
