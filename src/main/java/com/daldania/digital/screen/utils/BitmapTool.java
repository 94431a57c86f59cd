package com.daldania.digital.screen.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.daldania.digital.screen.interfaces.IGetBitmapCallback;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class BitmapTool {

    /**
     * Loads the image at url and reports it with its size. Blocking: call it off the main thread.
     */
    public static void getImgWH(String url, IGetBitmapCallback callback) throws IOException {
        try (InputStream is = new URL(url).openStream()) {
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            callback.onGetBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight());
        }
    }
}
