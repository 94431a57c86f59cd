package com.daldania.digital.screen.bean;

/**
 * A text layer: its text, position, font size, colour (hex without "#") and direction.
 */
public class TextViewInfoData {

    private String text;
    private int x;
    private int y;
    private int fontSize;
    private String color;
    private String direction;

    public TextViewInfoData(String text, int x, int y, int fontSize, String color, String direction) {
        this.text = text;
        this.x = x;
        this.y = y;
        this.fontSize = fontSize;
        this.color = color;
        this.direction = direction;
    }

    public String getText() {
        return text;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getFontSize() {
        return fontSize;
    }

    public String getColor() {
        return color;
    }

    public String getDirection() {
        return direction;
    }
}
