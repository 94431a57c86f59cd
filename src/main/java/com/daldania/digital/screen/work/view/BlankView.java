package com.daldania.digital.screen.work.view;

import android.content.Context;
import android.view.View;

/**
 * Draws nothing: holds a layer's place in the editor so layers loading later keep their order.
 */
public class BlankView extends View {

    /**
     * Built from code only; it has no attribute-set constructor.
     */
    public BlankView(Context context) {
        super(context);
    }
}
