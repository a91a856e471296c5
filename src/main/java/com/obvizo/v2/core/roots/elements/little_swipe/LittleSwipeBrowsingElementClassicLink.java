/*
 * Builds a little-swipe classic-link element from a JSON item: the base class reads the shared
 * link fields, then this constructor reads the top-level "icon" image and the "overridable" block,
 * which holds two background colors and a nested "icon" object with two textures and two colors.
 * The copy constructor rebuilds each image field as a new GBSettingsImage and copies the colors by
 * value, and copy() relies on it. Only the icon and the four colors have getters.
 */
package com.obvizo.v2.core.roots.elements.little_swipe;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.data.models.settings.GBSettingsImage;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementClassicLink;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;
import com.obvizo.v2.data.Settings;

public class LittleSwipeBrowsingElementClassicLink extends GBBaseBrowsingElementClassicLink {
    // Data from item "icon"
    private GBSettingsImage icon;

    // Data from item "overridable"
    private int overridableIconSelectedColor;
    private int overridableIconNormalColor;

    private GBSettingsImage overridableIconSelectedTexture;
    private GBSettingsImage overridableIconNormalTexture;
    private int overridableBackgroundColor;
    private int overridableSelectedBackgroundColor;

    /**
     * The base constructor runs first with the little-swipe mode. When jsonItem is null, only the
     * base fields are set, so icon and both textures stay null and all four colors stay 0. That
     * differs from the 0xFFFFFFFF the icon colors get when a parsed item lacks them.
     */
    public LittleSwipeBrowsingElementClassicLink(JsonNode jsonItem, String elementId, ElementItemType type) {
        super(jsonItem, elementId, BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_LITTLE_SWIPE, type);

        if (jsonItem != null) {
            // Icon
            JsonNode jIcon = Settings.getObject(jsonItem, "icon");
            icon = new GBSettingsImage(Settings.getObject(jIcon, "image"));

            //Overridable
            JsonNode jOver = Settings.getObject(jsonItem, "overridable");

            // Both background colors pass 0 as the fallback, while the icon colors below pass
            // 0xFFFFFFFF.
            overridableSelectedBackgroundColor = Settings.getColor(jOver, "selectedBackgroundColor", 0);
            overridableBackgroundColor         = Settings.getColor(jOver, "backgroundColor", 0);

            // Icon overridable
            JsonNode jOverIcon = Settings.getObject(jOver, "icon");
            // These textures and colors come from the "icon" object nested inside "overridable",
            // not from the top-level "icon" read above.
            overridableIconSelectedTexture = Settings.getSettingsImage(jOverIcon, "selectedTexture");
            overridableIconNormalTexture   = Settings.getSettingsImage(jOverIcon, "normalTexture");
            overridableIconNormalColor     = Settings.getColor(jOverIcon, "normalColor", 0xFFFFFFFF);
            overridableIconSelectedColor   = Settings.getColor(jOverIcon, "selectedColor", 0xFFFFFFFF);
        }
    }

    /**
     * Each image field is rebuilt through GBSettingsImage's copy constructor only when the source
     * is non-null, so a null image stays null in the copy.
     */
    public LittleSwipeBrowsingElementClassicLink(LittleSwipeBrowsingElementClassicLink item) {
        super(item);
        // Common
        if (item.icon != null) {
            icon = new GBSettingsImage(item.icon);
        }

        // Overridable
        if (item.overridableIconNormalTexture != null) {
            overridableIconNormalTexture = new GBSettingsImage(item.overridableIconNormalTexture);
        }
        if (item.overridableIconSelectedTexture != null) {
            overridableIconSelectedTexture = new GBSettingsImage(item.overridableIconSelectedTexture);
        }

        overridableIconNormalColor = item.overridableIconNormalColor;
        overridableIconSelectedColor = item.overridableIconSelectedColor;
        overridableBackgroundColor = item.overridableBackgroundColor;
        overridableSelectedBackgroundColor = item.overridableSelectedBackgroundColor;

    }

    /**
     * Returns the base type, so callers must cast to reach the icon and color getters.
     */
    @Override
    public GBBaseBrowsingElementItem copy() {
        return new LittleSwipeBrowsingElementClassicLink(this);
    }

    public GBSettingsImage getIcon() {
        return icon;
    }

    public int getOverridableIconSelectedColor() {
        return overridableIconSelectedColor;
    }

    public int getOverridableIconNormalColor() {
        return overridableIconNormalColor;
    }

    public int getOverridableBackgroundColor()
    {
        return overridableBackgroundColor;
    }

    public int getOverridableSelectedBackgroundColor()
    {
        return overridableSelectedBackgroundColor;
    }
}
