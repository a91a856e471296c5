/*
 * Holds the display data for a tab-bar link element, read from its JSON node: an icon, a title, an
 * override flag and a set of overridable appearance values (title font, background colors and
 * image, normal and selected icon textures and colors). The JSON constructor passes the node to
 * the base class with the tab-bar browsing mode, starts off the fullscreen menu and fills every UI
 * field through generateUIParams. Changing the fullscreen state re-runs that method. The copy
 * constructor and copy() build a new instance, constructing new font, image and icon objects
 * wherever the source has them.
 */
package com.obvizo.v2.core.roots.elements.tabbar;

import android.graphics.Color;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.data.models.GBIconImage;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.data.models.settings.GBSettingsImage;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementClassicLink;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;
import com.obvizo.v2.data.Settings;

//--------------------------------------------------------------------------
//
// TabBarBrowsingElementClassicLink
//
//--------------------------------------------------------------------------
public class TabBarBrowsingElementClassicLink extends GBBaseBrowsingElementClassicLink implements
        ITabBarElementValidation {

    /**
     * Starts false from the JSON constructor, and the setter only regenerates the UI fields when
     * this value actually changes.
     */
    private boolean isOnFullscreenMenu;

    // Generated UI parameters
    private GBIconImage icon;
    private String title;

    // Overridables
    private boolean isOverride;
    private GBSettingsFont overridableTitleFont; // Champs Settings déjà override
    private int overridableSelectedBackgroundcolor;
    private int overridableBackgroundcolor;
    private GBSettingsImage overridableSelectedBackgroundimage; // Champs Settings déjà override
    private GBIconImage overridableIconSelectedTexture;
    private GBIconImage overridableIconNormalTexture;
    private int overridableIconSelectedcolor;
    private int overridableIconNormalcolor;

    /**
     * Primitives and the title string are assigned directly. Each object field is rebuilt through
     * its own copy constructor, but only when the source's is non-null, so a null field stays null
     * in the copy.
     */
    public TabBarBrowsingElementClassicLink(TabBarBrowsingElementClassicLink copy) {
        super(copy);

        this.isOnFullscreenMenu = copy.isOnFullscreenMenu;

        // An instance built from JSON always has an icon here; the guard keeps a null icon null
        // instead of passing it to the GBIconImage constructor.
        if (copy.icon != null)
            this.icon = new GBIconImage(copy.icon);
        this.title = copy.title;

        // Overridables
        this.isOverride = copy.isOverride;
        if (copy.overridableTitleFont != null)
            this.overridableTitleFont = new GBSettingsFont(copy.overridableTitleFont);
        this.overridableSelectedBackgroundcolor = copy.overridableSelectedBackgroundcolor;
        this.overridableBackgroundcolor = copy.overridableBackgroundcolor;
        if (copy.overridableSelectedBackgroundimage != null)
            this.overridableSelectedBackgroundimage = new GBSettingsImage(copy.overridableSelectedBackgroundimage);
        if (copy.overridableIconSelectedTexture != null)
            this.overridableIconSelectedTexture = new GBIconImage(copy.overridableIconSelectedTexture);
        if (copy.overridableIconNormalTexture != null)
            this.overridableIconNormalTexture = new GBIconImage(copy.overridableIconNormalTexture);
        this.overridableIconSelectedcolor = copy.overridableIconSelectedcolor;
        this.overridableIconNormalcolor = copy.overridableIconNormalcolor;
    }

    public TabBarBrowsingElementClassicLink(JsonNode jsonNode, String elementId,
            GBBaseBrowsingElementItem.ElementItemType elementItemType) {
        super(jsonNode, elementId, BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_TABBAR,
                elementItemType);

        isOnFullscreenMenu = false;
        generateUIParams();
    }

    @Override
    public TabBarBrowsingElementClassicLink copy() {
        return new TabBarBrowsingElementClassicLink(this);
    }

    @Override
    public boolean isOnFullscreenMenu() {
        return isOnFullscreenMenu;
    }

    // UI parameters depend on the fullscreen state, so they are regenerated on change
    @Override
    public void setOnFullscreenMenu(boolean isOnFullscreenMenu) {
        // Comparing first avoids re-reading the whole JSON node when the caller sets the same
        // value again.
        if (isOnFullscreenMenu != this.isOnFullscreenMenu) {
            this.isOnFullscreenMenu = isOnFullscreenMenu;
            generateUIParams();
        }
    }

    /**
     * Re-reads everything from getJsonNode() and replaces each field with a new object, so a
     * reference obtained from a getter before a fullscreen change keeps pointing at the old
     * object.
     */
    private void generateUIParams() {

        // Paramètres d'UI
        icon = new GBIconImage(Settings.getObject(getJsonNode(), "icon"));
        // A missing title becomes the empty string rather than null.
        title = Settings.getString(getJsonNode(), "title", "");

        // Overridables
        isOverride = Settings.getBool(getJsonNode(), "isOverride", false);
        JsonNode overridablesNode = Settings.getObject(getJsonNode(), "overridable");
        // The title font is built from the nested titleFont object inside the overridable object.
        overridableTitleFont = GBSettingsFont.Builder(Settings.getObject(overridablesNode, "titleFont")).build();
        // Both background colors default to transparent when absent.
        overridableSelectedBackgroundcolor = Settings.getColor(overridablesNode, "selectedBackgroundColor", Color.TRANSPARENT);
        overridableBackgroundcolor = Settings.getColor(overridablesNode, "backgroundColor", Color.TRANSPARENT);
        overridableSelectedBackgroundimage = Settings.getSettingsImage(overridablesNode, "selectedBackgroundImage");
        // Icon overrides sit one level deeper, under overridable.icon, with their own textures and
        // colors.
        JsonNode iconOverridalbeNode = Settings.getObject(overridablesNode, "icon");
        overridableIconNormalTexture = new GBIconImage(Settings.getObject(iconOverridalbeNode, "normalTexture"));
        overridableIconSelectedTexture = new GBIconImage(Settings.getObject(iconOverridalbeNode, "selectedTexture"));
        overridableIconNormalcolor = Settings.getColor(iconOverridalbeNode, "normalColor", Color.WHITE);
        overridableIconSelectedcolor = Settings.getColor(iconOverridalbeNode, "selectedColor", overridableIconNormalcolor);

    }

    /**
     * Returns the field as it stood after the last generateUIParams call.
     */
    public GBIconImage getIcon() {
        return icon;
    }

    public boolean isOverride() {
        return isOverride;
    }

    public int getOverridableSelectedBackgroundcolor() {
        return overridableSelectedBackgroundcolor;
    }

    public int getOverridableBackgroundcolor() {
        return overridableBackgroundcolor;
    }

    public GBIconImage getOverridableIconSelectedTexture() {
        return overridableIconSelectedTexture;
    }

    public GBIconImage getOverridableIconNormalTexture() {
        return overridableIconNormalTexture;
    }

    public int getOverridableIconSelectedcolor() {
        return overridableIconSelectedcolor;
    }

    public int getOverridableIconNormalcolor() {
        return overridableIconNormalcolor;
    }

    public GBSettingsImage getOverridableSelectedBackgroundimage() {
        return overridableSelectedBackgroundimage;
    }


}
