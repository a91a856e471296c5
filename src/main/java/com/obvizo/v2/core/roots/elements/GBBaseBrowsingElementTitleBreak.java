/*
 * Adds a title, background colour, title font and cell height to the base item for a title-break
 * element, whose type is fixed to GBELEMENT_TITLEBREAK. The copy constructor rebuilds the font and
 * copies the rest by value.
 */
package com.obvizo.v2.core.roots.elements;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.data.Settings;

//JSON

//{
//     type: "GBMenuElementTypeTitlebreak",
//     title: "Title Break",            // The title text
//     backgroundColor: "#ffffff",
//     cellHeight: 15,
//     link: Link,
//     titleFont: {
//         "font-family": "lobster _wf_async_lobstertwo_bold...",
//         "font-size": 30,
//         "font-weight": "bold",      // ___NOT___used
//         "text-shadow": "0 3px 6px rgba(0, 0, 0, 0.5)",
//         "text-transform": "none",
//         "text-align": "center",
//         color: "#851313",
//         "font-style": "normal"
//     }
//} ,

//<>END JSON

public abstract class GBBaseBrowsingElementTitleBreak extends GBBaseBrowsingElementItem {
    private String title;
    private int backgroundColor;
    private GBSettingsFont titleFont;
    /**
     * Stays 0 when the node is null; the fallback of 44 passed to Settings.getDimension applies
     * only when a node is given.
     */
    private int cellHeight;

    public String getTitle() {
        return title;
    }

    public GBSettingsFont getTitleFont() {
        return titleFont;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getCellHeight() {
        return cellHeight;
    }

    /**
     * The node's "type" is not consulted here; this element is always a title break.
     */
    public GBBaseBrowsingElementTitleBreak(JsonNode oNode, String id, BrowsingSettings.GBBrowsingModeType eGBBrowsingModeType) {
        super(oNode, ElementItemType.GBELEMENT_TITLEBREAK, id, eGBBrowsingModeType);

        if (oNode != null) {
            title = Settings.getString(oNode, "title", "");
            // 0 is the colour fallback, so a missing "backgroundColor" gives the same value a null
            // node leaves.
            backgroundColor = Settings.getColor(oNode, "backgroundColor", 0);
            titleFont = GBSettingsFont.Builder(Settings.getObject(oNode, "titleFont")).build();
            cellHeight = Settings.getDimension(oNode, "cellHeight", 44, true);
        }
    }

    public GBBaseBrowsingElementTitleBreak(GBBaseBrowsingElementTitleBreak otherBreak) {
        super(otherBreak);
        title = otherBreak.title;
        // A null font in the source stays null rather than being wrapped in a new GBSettingsFont.
        if (otherBreak.titleFont !=null) {
            titleFont = new GBSettingsFont(otherBreak.titleFont);
        }
        backgroundColor = otherBreak.backgroundColor;
        cellHeight = otherBreak.cellHeight;
    }
}
