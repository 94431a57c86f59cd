/*
 * Package-private enum naming five show kinds, each declared with a label.
 */
package com.daldania.digital.screen.work.model;

enum ShowType
{
    FRAME("界面"),
    MODULE("图片模块"),
    REPLACE("替换"),
    ADJUST("调整"),
    ANIMATION("动画");

    ShowType(String label)
    {
    }
}
