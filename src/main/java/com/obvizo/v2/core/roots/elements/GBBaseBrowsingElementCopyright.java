package com.obvizo.v2.core.roots.elements;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.data.Settings;

//JSON -->
//{
//  type: "GBMenuElementTypeCopyright",
//  title: "CopyRight",
//  link: Link,
//    titleFont:  Font
//},
//<-- JSON
public abstract class GBBaseBrowsingElementCopyright extends GBBaseBrowsingElementItem {

    private String title;
    private GBSettingsFont titleFont;


    public String getTitle() {
        return title;
    }

    public GBSettingsFont getTitleFont() {
        return titleFont;
    }

    public GBBaseBrowsingElementCopyright(JsonNode oNode, String id, BrowsingSettings.GBBrowsingModeType eGBBrowsingModeType) {
        super(oNode, ElementItemType.GBELEMENT_COPYRIGHT, id, eGBBrowsingModeType);

        // With a null node, title and titleFont stay null while the base fields are still set.
        if ( oNode != null ) {

            title = Settings.getString(oNode, "title", "");

            titleFont = GBSettingsFont.Builder(Settings.getObject(oNode, "titleFont")).build();
        }
    }

    public GBBaseBrowsingElementCopyright(GBBaseBrowsingElementCopyright otherCopyright) {
        super(otherCopyright);

        title = otherCopyright.title;
        // The copy shares the same font object as the source.
        titleFont = otherCopyright.titleFont;
    }
}
