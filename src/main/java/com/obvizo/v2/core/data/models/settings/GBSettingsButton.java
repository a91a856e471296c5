/*
 * Reads the colours from the stored node on every call, picking the sub-object by level number, so
 * level 1 reads "level1". A missing level or key falls back to dark grey, white and transparent.
 */
package com.obvizo.v2.core.data.models.settings;

import android.graphics.Color;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.data.Settings;

/**
 * Style of a settings button, one per level: {@code {"level1": {"backgroundColor", "textColor", "borderColor"},
 * "cornerRadius": dp}}.
 */
public class GBSettingsButton {

    private final JsonNode node;

    public GBSettingsButton(JsonNode node) {
        this.node = node;
    }

    public int getBackgroundColor(int level) {
        return Settings.getColor(Settings.getObject(node, "level" + level), "backgroundColor", Color.DKGRAY);
    }

    public int getTextColor(int level) {
        return Settings.getColor(Settings.getObject(node, "level" + level), "textColor", Color.WHITE);
    }

    public int getBorderColor(int level) {
        return Settings.getColor(Settings.getObject(node, "level" + level), "borderColor", Color.TRANSPARENT);
    }

    /**
     * One radius shared by all levels, unlike the colours.
     */
    public int getCornerRadius() {
        return Settings.getDimension(node, "cornerRadius", 0, true);
    }
}
