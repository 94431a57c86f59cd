package com.melvalia.addworddemo.view;

/**
 * The bounding box of a frame after its last move, used to find the frame under a touch.
 */
public class AddWordFrameState {

    /**
     * The four edges make an axis-aligned box. A rotated frame does not fill it, so a touch in its
     * corners can hit the box outside the frame itself.
     */
    private float left;
    private float top;
    private float right;
    private float bottom;

    public float getLeft() {
        return left;
    }

    public void setLeft(float left) {
        this.left = left;
    }

    public float getTop() {
        return top;
    }

    public void setTop(float top) {
        this.top = top;
    }

    public float getRight() {
        return right;
    }

    public void setRight(float right) {
        this.right = right;
    }

    public float getBottom() {
        return bottom;
    }

    public void setBottom(float bottom) {
        this.bottom = bottom;
    }
}
