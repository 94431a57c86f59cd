package com.daldania.digital.screen.bean;

import android.graphics.Bitmap;

public class BaseFrameItem {

    private Bitmap bitmap;
    private int index;
    private int type;

    public BaseFrameItem(Bitmap bitmap, int index, int type) {
        this.bitmap = bitmap;
        this.index = index;
        this.type = type;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getIndex() {
        return index;
    }

    public int getType() {
        return type;
    }
}
