package com.obvizo.v2.core.data.models;

/**
 * A named settings icon drawn in one colour.
 */
public class GBIcon {

    private final String name;
    private final int color;

    public GBIcon(String name, int color) {
        this.name = name;
        this.color = color;
    }

    public String getName() {
        return name;
    }

    public int getColor() {
        return color;
    }
}
