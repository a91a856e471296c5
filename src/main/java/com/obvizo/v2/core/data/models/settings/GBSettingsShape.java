package com.obvizo.v2.core.data.models.settings;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.data.Settings;

/**
 * Shape of a settings background: {"type": "rectangle" | "rounded" | "round", "cornerradius": dp, "borderwidth": dp}
 * (default: rectangle, no border). A rectangle has square corners, the others the corner radius, which the drawing
 * caps at half the shape's height.
 */
public class GBSettingsShape {

    public enum ShapeType {
        RECTANGLE, ROUNDED, ROUND
    }

    private final ShapeType mType;
    private final float mCornerRadius;
    private final int mBorderWidth;

    public GBSettingsShape(JsonNode node) {
        ShapeType type = ShapeType.RECTANGLE;
        for (ShapeType value : ShapeType.values()) {
            if (value.name().equalsIgnoreCase(Settings.getString(node, "type", ""))) {
                type = value;
            }
        }
        mType = type;
        mCornerRadius = type == ShapeType.RECTANGLE ? 0 : Settings.getDimension(node, "cornerradius", 0, true);
        mBorderWidth = Settings.getDimension(node, "borderwidth", 0, true);
    }

    private GBSettingsShape(GBSettingsShape other, float cornerRadius) {
        mType = other.mType;
        mCornerRadius = cornerRadius;
        mBorderWidth = other.mBorderWidth;
    }

    /** A round shape with the largest radius (its ends then fully round); any other shape as it is. */
    public GBSettingsShape applyMaxRadiusToRoundShape() {
        return mType == ShapeType.ROUND ? new GBSettingsShape(this, Float.MAX_VALUE) : this;
    }

    /** In px. */
    public float getCornerRadius() {
        return mCornerRadius;
    }

    /** In px. */
    public int getBorderWidth() {
        return mBorderWidth;
    }
}
