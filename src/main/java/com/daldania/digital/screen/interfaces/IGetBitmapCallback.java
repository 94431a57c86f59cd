/*
 * Receives a finished bitmap along with its width and height.
 */
package com.daldania.digital.screen.interfaces;

import android.graphics.Bitmap;

public interface IGetBitmapCallback {

    void onGetBitmap(Bitmap bitmap, int width, int height);

}
