/*
 * Returns the status bar height by handing the context straight to StatusBarUtil.
 */
package com.melvalia.addworddemo.util;

import android.content.Context;

import com.daldania.digital.screen.utils.StatusBarUtil;

public class StatusBarHeightUtil {

    public static int getStatusBarHeight(Context context) {
        return StatusBarUtil.getStatusBarHeight(context);
    }
}
