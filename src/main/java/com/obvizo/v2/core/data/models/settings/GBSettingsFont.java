package com.obvizo.v2.core.data.models.settings;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.data.Settings;

import java.io.Serializable;

/**
 * A settings font:
 * {"urlFont": "fonts/x.ttf", "fontType": "x", "size": 16, "color": "#000000", "selectedColor": "#ff0000",
 * "lineHeight": 1.2, "letterSpacingEm": 0.05}.
 * Missing keys: urlFont and fontType null, size 0 (keep the view's size, sp otherwise), color the builder's default
 * (opaque black), selectedColor 0 (none), lineHeight -1 (none, a multiplier otherwise), letterSpacingEm 0.
 */
public class GBSettingsFont implements Serializable {

    private String urlFont;
    private String fontType;
    private float size;
    private int color;
    private int selectedColor;
    private float lineHeight;
    private float letterSpacingEm;

    private GBSettingsFont() {
    }

    public GBSettingsFont(GBSettingsFont other) {
        urlFont = other.urlFont;
        fontType = other.fontType;
        size = other.size;
        color = other.color;
        selectedColor = other.selectedColor;
        lineHeight = other.lineHeight;
        letterSpacingEm = other.letterSpacingEm;
    }

    /**
     * A builder reading the font node (null gives the defaults).
     */
    public static FontBuilder Builder(JsonNode node) {
        return new FontBuilder(node);
    }

    public static FontBuilder Builder() {
        return new FontBuilder(null);
    }

    public String getUrlFont() {
        return urlFont;
    }

    public String getFontType() {
        return fontType;
    }

    public float getSize() {
        return size;
    }

    public void setSize(float size) {
        this.size = size;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public float getLineHeight() {
        return lineHeight;
    }

    public float getLetterSpacingEm() {
        return letterSpacingEm;
    }

    public static class FontBuilder {

        private final JsonNode node;
        private int defaultColor = 0xFF000000;
        private String defaultUrlFont;

        private FontBuilder(JsonNode node) {
            this.node = node;
        }

        /**
         * The colour used when the node has none.
         */
        public FontBuilder setDefaultColor(int defaultColor) {
            this.defaultColor = defaultColor;
            return this;
        }

        /**
         * The font URL used when the node has none.
         */
        public FontBuilder setDefaultUrlFont(String defaultUrlFont) {
            this.defaultUrlFont = defaultUrlFont;
            return this;
        }

        public GBSettingsFont build() {
            GBSettingsFont font = new GBSettingsFont();
            font.urlFont = Settings.getString(node, "urlFont", defaultUrlFont);
            font.fontType = Settings.getString(node, "fontType", null);
            font.size = Settings.getFloat(node, "size", 0f);
            font.color = Settings.getColor(node, "color", defaultColor);
            font.selectedColor = Settings.getColor(node, "selectedColor", 0);
            font.lineHeight = Settings.getFloat(node, "lineHeight", -1f);
            font.letterSpacingEm = Settings.getFloat(node, "letterSpacingEm", 0f);
            return font;
        }
    }
}
