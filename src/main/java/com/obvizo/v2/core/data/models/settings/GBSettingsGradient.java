package com.obvizo.v2.core.data.models.settings;

import android.graphics.LinearGradient;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.data.Settings;

/**
 * A two-colour gradient:
 * {"enabled": true, "type": "linear" | "radial", "startColor": "#..", "endColor": "#..", "angle": 90}.
 * The angle (degrees, rounded to a multiple of 45) gives the direction of a linear gradient as in Android's gradient
 * drawables: 0 left to right, 90 bottom to top, 180 right to left, 270 top to bottom. A radial gradient goes from the
 * centre (startColor) to the farthest side (endColor). A null node or a missing "enabled" gives a disabled gradient.
 */
public class GBSettingsGradient {

    public enum GradientType {
        TYPE_LINEAR, TYPE_RADIAL
    }

    private boolean enabled;
    private GradientType gradientType;
    private int startColor;
    private int endColor;
    private int angle;

    public GBSettingsGradient(JsonNode node) {
        enabled = Settings.getBool(node, "enabled", false);
        gradientType = "radial".equalsIgnoreCase(Settings.getString(node, "type", "linear"))
                ? GradientType.TYPE_RADIAL : GradientType.TYPE_LINEAR;
        startColor = Settings.getColor(node, "startColor", 0xFF000000);
        endColor = Settings.getColor(node, "endColor", 0xFFFFFFFF);
        angle = ((Math.round(Settings.getFloat(node, "angle", 0f) / 45f) * 45) % 360 + 360) % 360;
    }

    public GBSettingsGradient(GBSettingsGradient other) {
        enabled = other.enabled;
        gradientType = other.gradientType;
        startColor = other.startColor;
        endColor = other.endColor;
        angle = other.angle;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public GradientType getGradientType() {
        return gradientType;
    }

    /**
     * A drawable of the gradient; a radial one takes half its larger side as radius when its bounds are set.
     */
    public Drawable generateDrawable() {
        int[] colors = {startColor, endColor};
        if (gradientType == GradientType.TYPE_RADIAL) {
            GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors) {
                @Override
                protected void onBoundsChange(Rect bounds) {
                    super.onBoundsChange(bounds);
                    setGradientRadius(Math.max(1, Math.max(bounds.width(), bounds.height()) / 2f));
                }
            };
            drawable.setGradientType(GradientDrawable.RADIAL_GRADIENT);
            drawable.setGradientRadius(1);
            return drawable;
        }
        return new GradientDrawable(getOrientation(), colors);
    }

    /**
     * A linear shader across the box (x0, y0)-(x1, y1) in the gradient's direction.
     */
    public Shader getLinearGradientForCoordinates(int x0, int y0, int x1, int y1) {
        float left = x0, top = y0, right = x1, bottom = y1;
        float centerX = (left + right) / 2f, centerY = (top + bottom) / 2f;
        float startX, startY, endX, endY;
        switch (getOrientation()) {
            case BL_TR:
                startX = left; startY = bottom; endX = right; endY = top;
                break;
            case BOTTOM_TOP:
                startX = centerX; startY = bottom; endX = centerX; endY = top;
                break;
            case BR_TL:
                startX = right; startY = bottom; endX = left; endY = top;
                break;
            case RIGHT_LEFT:
                startX = right; startY = centerY; endX = left; endY = centerY;
                break;
            case TR_BL:
                startX = right; startY = top; endX = left; endY = bottom;
                break;
            case TOP_BOTTOM:
                startX = centerX; startY = top; endX = centerX; endY = bottom;
                break;
            case TL_BR:
                startX = left; startY = top; endX = right; endY = bottom;
                break;
            case LEFT_RIGHT:
            default:
                startX = left; startY = centerY; endX = right; endY = centerY;
                break;
        }
        return new LinearGradient(startX, startY, endX, endY, startColor, endColor, Shader.TileMode.CLAMP);
    }

    /**
     * A radial shader centred in the box (x0, y0)-(x1, y1), reaching its farthest side.
     */
    public Shader getRadialGradientForCoordinates(int x0, int y0, int x1, int y1) {
        float radius = Math.max(1f, Math.max(Math.abs(x1 - x0), Math.abs(y1 - y0)) / 2f);
        return new RadialGradient((x0 + x1) / 2f, (y0 + y1) / 2f, radius, startColor, endColor, Shader.TileMode.CLAMP);
    }

    private GradientDrawable.Orientation getOrientation() {
        switch (angle) {
            case 45:
                return GradientDrawable.Orientation.BL_TR;
            case 90:
                return GradientDrawable.Orientation.BOTTOM_TOP;
            case 135:
                return GradientDrawable.Orientation.BR_TL;
            case 180:
                return GradientDrawable.Orientation.RIGHT_LEFT;
            case 225:
                return GradientDrawable.Orientation.TR_BL;
            case 270:
                return GradientDrawable.Orientation.TOP_BOTTOM;
            case 315:
                return GradientDrawable.Orientation.TL_BR;
            default:
                return GradientDrawable.Orientation.LEFT_RIGHT;
        }
    }
}
