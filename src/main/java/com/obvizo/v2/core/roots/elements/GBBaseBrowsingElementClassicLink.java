/*
 * Holds the title, override flag, title font and two bullet colours of a link-style menu element.
 * The JSON constructor reads these on top of what the base item reads, and the copy constructor
 * takes them from another instance. Concrete subclasses supply copy().
 */
package com.obvizo.v2.core.roots.elements;

import android.graphics.Color;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.data.Settings;

/**
 *
 * OTHER INFO
 * "link": Link
 * "title": ""
 * "isOverride" : <bool>
 * "overridable" :
 *      "titleFont" : Font
 *      "bulletBackgroundColor" : Color
 *      "bulletColor" : Color
 */
public abstract class GBBaseBrowsingElementClassicLink extends GBBaseBrowsingElementItem {

    private String titleText;
    private boolean isOverridable;
    private GBSettingsFont overridableTitlefont;

    /**
     * These two are public and mutable, unlike the other fields. Both stay 0 when the element is
     * built from a null node, not the BLACK and WHITE fallbacks.
     */
    public int bulletBackgroundColor;
    public int bulletColor;


    public boolean isOverridable() {
        return isOverridable;
    }

    public GBSettingsFont getOverridableTitlefont() {
        return overridableTitlefont;
    }

    public String getTitleText() {
        return titleText;
    }

    public GBBaseBrowsingElementClassicLink(JsonNode oNode, String id, BrowsingSettings.GBBrowsingModeType eBrowsingModeType,
            ElementItemType elementItemType) {
        super(oNode, elementItemType, id, eBrowsingModeType);

        if (oNode != null) {
            titleText = Settings.getString(oNode, "title", "");
            isOverridable = Settings.getBool(oNode, "isOverride", false);

            // The font and both bullet colours are read from the nested "overridable" object, not
            // from the top level of the node.
            JsonNode overridable = Settings.getObject(oNode, "overridable");

            overridableTitlefont = GBSettingsFont.Builder(Settings.getObject(overridable, "titleFont")).build();
            bulletBackgroundColor = Settings.getColor(overridable, "bulletBackgroundColor", Color.BLACK);
            bulletColor = Settings.getColor(overridable, "bulletColor", Color.WHITE);
        }

    }

    public GBBaseBrowsingElementClassicLink(GBBaseBrowsingElementClassicLink link) {
        super(link);
        isOverridable = link.isOverridable;
        // The font object is shared with the source, not rebuilt, so both instances point at the
        // same GBSettingsFont.
        overridableTitlefont = link.overridableTitlefont;
        titleText = link.titleText;
        bulletBackgroundColor = link.bulletBackgroundColor;
        bulletColor = link.bulletColor;
    }
}
