/*
 * Swipe-mode classic link element that, on top of the base fields, reads an icon image and an
 * "overridable" block of appearance values from the same JSON node. The parsing constructor fills
 * these from the nested "icon" and "overridable" objects. The copy constructor and copy()
 * duplicate them, so a copy does not share image objects with its source. Getters expose the icon,
 * the show-icon flag and four colors.
 */
package com.obvizo.v2.core.roots.elements.swipe;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.data.models.settings.GBSettingsImage;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementClassicLink;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;
import com.obvizo.v2.data.Settings;

public class SwipeBrowsingElementClassicLink extends GBBaseBrowsingElementClassicLink {

    private GBSettingsImage icon;
    private boolean         overridableShowicon;
    private int             overridableIconSelectedColor;
    private int             overridableIconNormalColor;
    private int             overridableBackgroundColor;
    private int             overridableSelectedBackgroundColor;
    private GBSettingsImage overridableIconSelectedTexture;
    private GBSettingsImage overridableIconNormalTexture;

    public SwipeBrowsingElementClassicLink(final JsonNode node, final String elementId,final GBBaseBrowsingElementItem.ElementItemType type) {
        super(node, elementId, BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_SWIPE, type);

        // With a null node every field here keeps its Java default (null images, false show-icon,
        // colors 0). These differ from the fallbacks passed below: true for show-icon and -1 for
        // the icon colors.
        if(node != null){
            JsonNode iconNode = Settings.getObject(node, "icon");
            // The icon is wrapped in a new GBSettingsImage whenever the node is present, even
            // without an "image" object. The textures below come directly from
            // Settings.getSettingsImage.
            icon = new GBSettingsImage(Settings.getObject(iconNode, "image"));

            JsonNode overridableObject = Settings.getObject(node, "overridable");
            overridableShowicon = Settings.getBool(overridableObject, "showIcon", true);
            overridableSelectedBackgroundColor = Settings.getColor(overridableObject, "selectedBackgroundColor", 0);
            overridableBackgroundColor = Settings.getColor(overridableObject, "backgroundColor", 0);

            JsonNode overridableIconObject = Settings.getObject(overridableObject, "icon");
            overridableIconSelectedTexture = Settings.getSettingsImage(overridableIconObject, "selectedTexture");
            overridableIconNormalTexture = Settings.getSettingsImage(overridableIconObject, "normalTexture");
            // Icon colors fall back to -1 while the two background colors fall back to 0, so
            // readers of these getters cannot treat one sentinel as "unset" for all four.
            overridableIconNormalColor = Settings.getColor(overridableIconObject, "normalColor", -1);
            overridableIconSelectedColor = Settings.getColor(overridableIconObject, "selectedColor", -1);
        }
    }

    public SwipeBrowsingElementClassicLink(final SwipeBrowsingElementClassicLink swipeBrowsingElementClassicLink) {
        super(swipeBrowsingElementClassicLink);
        // Images are duplicated with GBSettingsImage's copy constructor instead of being shared,
        // and a null source image stays null.
        if(swipeBrowsingElementClassicLink.icon != null)
            this.icon = new GBSettingsImage(swipeBrowsingElementClassicLink.icon);
        this.overridableShowicon = swipeBrowsingElementClassicLink.overridableShowicon;
        if(swipeBrowsingElementClassicLink.overridableIconSelectedTexture != null)
            this.overridableIconSelectedTexture = new GBSettingsImage(swipeBrowsingElementClassicLink.overridableIconSelectedTexture);
        if(swipeBrowsingElementClassicLink.overridableIconNormalTexture != null)
            this.overridableIconNormalTexture = new GBSettingsImage(swipeBrowsingElementClassicLink.overridableIconNormalTexture);
        this.overridableIconSelectedColor = swipeBrowsingElementClassicLink.overridableIconSelectedColor;
        this.overridableIconNormalColor = swipeBrowsingElementClassicLink.overridableIconNormalColor;
        this.overridableBackgroundColor = swipeBrowsingElementClassicLink.overridableBackgroundColor;
        this.overridableSelectedBackgroundColor = swipeBrowsingElementClassicLink.overridableSelectedBackgroundColor;
    }

    public GBSettingsImage getIcon() { return icon; }
    public boolean isOverridableShowicon() { return overridableShowicon; }
    public int getOverridableIconSelectedColor() { return overridableIconSelectedColor; }
    public int getOverridableIconNormalColor() { return overridableIconNormalColor; }
    public int getOverridableBackgroundColor() { return overridableBackgroundColor; }
    public int getOverridableSelectedBackgroundColor() { return overridableSelectedBackgroundColor; }

    @Override
    public SwipeBrowsingElementClassicLink copy() {
        // Any field added to this class must also be copied in the copy constructor, or copies
        // made here will silently lose it.
        return new SwipeBrowsingElementClassicLink(this);
    }
}
