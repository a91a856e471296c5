/*
 * Builds an old-grid classic-link element from a JSON item. After the base class reads the shared
 * fields, this constructor reads the top-level "icon" image and an "overridable" block with a
 * showIcon flag, two background colors and a nested "icon" object. From that nested object it
 * keeps only the image URL of each texture, plus two colors. The copy constructor rebuilds the
 * icon image and copies the rest by value or reference, and copy() returns the concrete type
 * through it.
 */
package com.obvizo.v2.core.roots.elements.oldgrid;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.data.models.settings.GBSettingsImage;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementClassicLink;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;
import com.obvizo.v2.data.Settings;

public class OldGridBrowsingElementClassicLink extends GBBaseBrowsingElementClassicLink {
    // Data from item "icon"
    private GBSettingsImage icon;

    // Data from item "overridable"
    private boolean         overridableShowicon;
    /**
     * Default to 0xFFFFFFFF when parsed without a value, but stay 0 when jsonItem is null.
     */
    private int             overridableIconSelectedColor;
    private int             overridableIconNormalColor;

    /**
     * These hold URL strings taken from the texture images, not the images themselves, and stay
     * null when a texture is absent.
     */
    private String         overridableIconSelectedTexture;
    private String         overridableIconNormalTexture;
    private int             overridableBackgroundColor;
    private int             overridableSelectedBackgroundColor;

    /**
     * When jsonItem is null, overridableShowicon stays false even though parsing falls back to
     * true, and all four colors stay 0.
     */
    public OldGridBrowsingElementClassicLink(JsonNode jsonItem, String elementId, ElementItemType type) {
        super(jsonItem, elementId, BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_OLDGRID, type);

        if (jsonItem != null) {
            // Icon
            JsonNode jIcon = Settings.getObject(jsonItem, "icon");
            icon = new GBSettingsImage(Settings.getObject(jIcon, "image"));

            //Overridable
            JsonNode jOver = Settings.getObject(jsonItem, "overridable");
            // The flag falls back to true, so an item without showIcon shows its icon.
            overridableShowicon = Settings.getBool(jOver, "showIcon", true);

            overridableSelectedBackgroundColor = Settings.getColor(jOver, "selectedBackgroundColor", 0);
            overridableBackgroundColor         = Settings.getColor(jOver, "backgroundColor", 0);

            // Icon overridable
            JsonNode jOverIcon = Settings.getObject(jOver, "icon");
            // The returned image is checked for null before its URL is read. A missing texture
            // leaves the field null instead of throwing.
            GBSettingsImage texture = Settings.getSettingsImage(jOverIcon, "selectedTexture");
            if(texture != null)
            	overridableIconSelectedTexture = texture.getImageUrl();
            texture = Settings.getSettingsImage(jOverIcon, "normalTexture");
            if(texture != null)
            	overridableIconNormalTexture   = texture.getImageUrl();
                        
            overridableIconNormalColor     = Settings.getColor(jOverIcon, "normalColor", 0xFFFFFFFF);
            overridableIconSelectedColor   = Settings.getColor(jOverIcon, "selectedColor", 0xFFFFFFFF);
        }
    }

    /**
     * Only the icon is rebuilt as a new GBSettingsImage. The texture URLs are immutable Strings,
     * so sharing the reference with the source is enough.
     */
    public OldGridBrowsingElementClassicLink(OldGridBrowsingElementClassicLink item) {
        super(item);
        // Common
        if (item.icon != null) {
            icon = new GBSettingsImage(item.icon);
        }

        // Overridable
        overridableShowicon = item.overridableShowicon;
        overridableIconNormalTexture = item.overridableIconNormalTexture;
        overridableIconSelectedTexture = item.overridableIconSelectedTexture;
        overridableIconNormalColor = item.overridableIconNormalColor;
        overridableIconSelectedColor = item.overridableIconSelectedColor;
        overridableBackgroundColor = item.overridableBackgroundColor;
        overridableSelectedBackgroundColor = item.overridableSelectedBackgroundColor;

    }

    /**
     * The covariant return type lets callers use the old-grid getters without a cast.
     */
    @Override
    public OldGridBrowsingElementClassicLink copy() {
        return new OldGridBrowsingElementClassicLink(this);
    }

    public GBSettingsImage getIcon() {
        return icon;
    }

    public String getOverridableIconSelectedTexture() {
        return overridableIconSelectedTexture;
    }

    public String getOverridableIconNormalTexture() {
        return overridableIconNormalTexture;
    }

    public int getOverridableIconSelectedColor() {
        return overridableIconSelectedColor;
    }

    public int getOverridableIconNormalColor() {
        return overridableIconNormalColor;
    }

}
