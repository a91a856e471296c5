/*
 * Slate-mode variant of the classic link menu element. It adds no state of its own: it fixes the
 * browsing mode to slate and passes the JSON node, element id and item type to the shared base,
 * which does the parsing.
 */
package com.obvizo.v2.core.roots.elements.slate;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementClassicLink;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;

/**
 * Browsing menu element for classic link
 */
public class SlateBrowsingElementClassicLink extends GBBaseBrowsingElementClassicLink{
    
    public SlateBrowsingElementClassicLink(final JsonNode jsonNode, final String elementId, final GBBaseBrowsingElementItem.ElementItemType type){
        super(jsonNode, elementId, BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_SLATE, type);
    }

    public SlateBrowsingElementClassicLink(final SlateBrowsingElementClassicLink slateBrowsingElementClassicLink) {
        super(slateBrowsingElementClassicLink);
    }

    @Override
    public SlateBrowsingElementClassicLink copy() {
        // Goes through the copy constructor, so the result keeps this concrete slate type rather
        // than the base type.
        return new SlateBrowsingElementClassicLink(this);
    }
}
