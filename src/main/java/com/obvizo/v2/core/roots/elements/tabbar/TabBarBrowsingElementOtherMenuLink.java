/*
 * Defines a tab-bar link that always reports the "other menu" element type. All JSON parsing,
 * fullscreen handling and overridable values come unchanged from the classic link; this class only
 * fixes the type and keeps copies of the same class.
 */
package com.obvizo.v2.core.roots.elements.tabbar;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;

//--------------------------------------------------------------------------
//
// TabBarBrowsingElementOtherMenuLink
//
//--------------------------------------------------------------------------
public class TabBarBrowsingElementOtherMenuLink extends TabBarBrowsingElementClassicLink {

    public TabBarBrowsingElementOtherMenuLink(TabBarBrowsingElementOtherMenuLink copy) {
        super(copy);
    }


    /**
     * Always built with the GBELEMENT_TABBAROTHERMENU type.
     */
    public TabBarBrowsingElementOtherMenuLink(JsonNode jsonNode, String elementId) {
        super(jsonNode, elementId, GBBaseBrowsingElementItem.ElementItemType.GBELEMENT_TABBAROTHERMENU);
    }


    /**
     * Returns the constant type rather than relying on whatever value the base class stored.
     */
    @Override
    public GBBaseBrowsingElementItem.ElementItemType getElementItemType() {
        return GBBaseBrowsingElementItem.ElementItemType.GBELEMENT_TABBAROTHERMENU;
    }


    /**
     * Overrides the return type so a copy stays an other-menu link instead of becoming a plain
     * classic link.
     */
    @Override
    public TabBarBrowsingElementOtherMenuLink copy() {
        return new TabBarBrowsingElementOtherMenuLink(this);
    }
}
