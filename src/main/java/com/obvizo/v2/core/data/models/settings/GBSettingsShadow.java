package com.obvizo.v2.core.data.models.settings;

import android.graphics.Color;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.data.Settings;

/**
 * Shadow of a settings shape: {"color": colour, "radius": dp (blur), "x": dp, "y": dp}; no colour, no shadow.
 */
public class GBSettingsShadow {

    private final int mColor;
    private final int mRadius;
    private final int mOffsetX;
    private final int mOffsetY;

    public GBSettingsShadow(JsonNode node) {
        mColor = Settings.getColor(node, "color", Color.TRANSPARENT);
        mRadius = Settings.getDimension(node, "radius", 0, true);
        mOffsetX = Settings.getDimension(node, "x", 0, true);
        mOffsetY = Settings.getDimension(node, "y", 0, true);
    }

    public int getColor() {
        return mColor;
    }

    /** Blur radius in px. */
    public int getRadius() {
        return mRadius;
    }

    /** In px. */
    public int getOffsetX() {
        return mOffsetX;
    }

    /** In px. */
    public int getOffsetY() {
        return mOffsetY;
    }
}
