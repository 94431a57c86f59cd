/*
 * A global mutable text height, shared through a static field and starting at 0.
 */
package com.melvalia.addworddemo;

/**
 * 常量类
 *
 */

public class AppConst {

    public static int textHeight = 0;

}
