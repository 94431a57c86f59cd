package com.daldania.digital.screen.utils;

import android.content.Context;
import android.graphics.Typeface;

import com.daldania.digital.screen.work.constant.Constant;
import com.daldania.digital.screen.work.imageframe.AddWordOutsideLinearLayout;

import java.io.File;

/**
 * Applies a downloaded font to a text layer.
 */
public class TypefaceTool {

    /**
     * Fonts are kept as BASE_FILE_DIR/font/{id}_{name}.{suffix}; nothing changes when the font with
     * fontId has not been downloaded.
     */
    public static void setTypeface(Context context, AddWordOutsideLinearLayout layout, int fontId) {
        File[] files = new File(Constant.BASE_FILE_DIR + "/font").listFiles((dir, name) -> name.startsWith(fontId + "_"));
        if (files != null && files.length > 0) {
            layout.setTypeFace(Typeface.createFromFile(files[0]));
        }
    }
}
