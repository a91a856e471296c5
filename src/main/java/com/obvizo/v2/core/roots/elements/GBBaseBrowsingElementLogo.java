/*
 * Adds a title, title font, gradient, image and show-title flag to the base item for a logo
 * element, whose type is fixed to GBELEMENT_LOGO. The JSON constructor reads these from the node.
 * The copy constructor rebuilds each non-null object, so the copy does not share them with its
 * source.
 */
package com.obvizo.v2.core.roots.elements;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.core.data.models.settings.GBSettingsImage;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.data.Settings;

public abstract class GBBaseBrowsingElementLogo extends GBBaseBrowsingElementItem {

    //PRIVATE
    private String titleText;
    private GBSettingsFont titleFont;
    private GBSettingsGradient colorGradient;
    private GBSettingsImage image;
    private boolean showTitle;

    //GETTERS
    public String getTitleText() {
        return titleText;
    }

    public GBSettingsFont getTitleFont() {
        return titleFont;
    }

    public GBSettingsGradient getColorGradient() {
        return colorGradient;
    }

    public GBSettingsImage getImage() {
        return image;
    }

    public boolean isShowTitle() {
        return showTitle;
    }


    //CONSTRUCTION
    public GBBaseBrowsingElementLogo(JsonNode oNode, String id, BrowsingSettings.GBBrowsingModeType eGBBrowsingModeType) {
        super(oNode, ElementItemType.GBELEMENT_LOGO, id, eGBBrowsingModeType);

        // With a null node every field keeps its Java default, so showTitle is false rather than
        // the true fallback passed below.
        if (oNode != null) {
            //IMPORTATION OF THE JSON
            //get title
            titleText = Settings.getString(oNode, "title", "");
            // The font node is kept in a variable because the gradient is read from inside it.
            JsonNode titleFontNode = Settings.getObject(oNode, "titleFont");

            //get font
            titleFont = GBSettingsFont.Builder(titleFontNode).build();

            //get colorGradient
            JsonNode colorGradientNode = Settings.getObject(titleFontNode, "colorGradient");
            // The gradient comes from "titleFont.colorGradient", not from a top-level key, e.g.
            // {titleFont: {colorGradient: {...}}}.
            colorGradient = new GBSettingsGradient(colorGradientNode);

            //get the image
            JsonNode imageNode = Settings.getObject(oNode, "image");
            image = new GBSettingsImage(imageNode);

            //get showTitle
            showTitle = Settings.getBool(oNode, "showTitle", true);

        }
    }

    //Copy
    public GBBaseBrowsingElementLogo(GBBaseBrowsingElementLogo otherLogo) {
        super(otherLogo);
        titleText = otherLogo.titleText;
        // Objects that are null in the source stay null in the copy instead of being wrapped.
        if (otherLogo.titleFont != null) {
            titleFont = new GBSettingsFont(otherLogo.titleFont);
        }
        if (otherLogo.colorGradient != null) {
            colorGradient = new GBSettingsGradient(otherLogo.colorGradient);
        }
        if (otherLogo.image != null) {
            image = new GBSettingsImage(otherLogo.image);
        }
        showTitle = otherLogo.showTitle;
    }
}
