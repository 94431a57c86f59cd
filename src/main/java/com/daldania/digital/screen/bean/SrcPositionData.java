/*
 * Serializable description of one placed element, with its type, stacking order, x and y position,
 * direction, images and text styling.
 */
package com.daldania.digital.screen.bean;

import java.io.Serializable;

public class SrcPositionData implements Serializable {

    public String type;
    /**
     * Stacking order among elements.
     */
    public int zindex;
    public int x;
    public int y;
    public String direction;
    public String describe;
    public String img;
    public String img1;
    public String text;
    public String font_color;
    /**
     * Kept as a String, not a number, so callers must parse it.
     */
    public String font_size;
    public String font_type;

}
