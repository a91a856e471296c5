package com.obvizo.v2.core.data.models;

/**
 * System bar and display cutout insets, in pixels.
 */
public class GBWindowInsets {

    private final int top;
    private final int bottom;

    public GBWindowInsets(int top, int bottom) {
        this.top = top;
        this.bottom = bottom;
    }

    public int getTop() {
        return top;
    }

    public int getBottom() {
        return bottom;
    }
}
