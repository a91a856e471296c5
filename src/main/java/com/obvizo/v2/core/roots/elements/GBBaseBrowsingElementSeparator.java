/*
 * Adds a colour and a height to the base item for a separator element, whose type is fixed to
 * GBELEMENT_SEPARATOR.
 */
package com.obvizo.v2.core.roots.elements;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.data.Settings;

/**
 * //Json
 * {
 * type: "GBMenuElementTypeSeparator" //type Separator
 * color: "#ffffffff" //color of the separator
 * }
 */
public abstract class GBBaseBrowsingElementSeparator extends GBBaseBrowsingElementItem {

    //private
    private int color;
    /**
     * Both fields stay 0 when the node is null, so the height fallback of 1 applies only when a
     * node is given.
     */
    private int height;

    //Getter
    public int getColor() {
        return color;
    }

    public int getHeight() {
        return height;
    }

    //Construction
    public GBBaseBrowsingElementSeparator(JsonNode oNode, String id, BrowsingSettings.GBBrowsingModeType eGBBrowsingModeType) {
        super(oNode, ElementItemType.GBELEMENT_SEPARATOR, id, eGBBrowsingModeType);

        if (oNode != null) {
            // A missing "color" gets the 0 fallback, the same value a null node leaves.
            color = Settings.getColor(oNode, "color", 0);

            //height is defaulted to 1
            height = Settings.getDimension(oNode, "height", 1, true);
        }
    }

    //COPY
    public GBBaseBrowsingElementSeparator(GBBaseBrowsingElementSeparator otherSeparator) {
        super(otherSeparator);
        this.color = otherSeparator.color;
        this.height = otherSeparator.height;
    }

}
