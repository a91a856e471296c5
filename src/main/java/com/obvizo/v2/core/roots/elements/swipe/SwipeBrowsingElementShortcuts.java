/*
 * Swipe-mode shortcuts element with no extra state. The node and element id go to the base with
 * the swipe mode fixed, and duplication runs through the copy constructor.
 */
package com.obvizo.v2.core.roots.elements.swipe;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementShortcuts;

/**
 * Browsing menu element for shortcuts
 */
public class SwipeBrowsingElementShortcuts extends GBBaseBrowsingElementShortcuts {
    public SwipeBrowsingElementShortcuts(final JsonNode jsonNode, final String elementId){
        super(jsonNode, elementId, BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_SWIPE);
    }

    public SwipeBrowsingElementShortcuts(final SwipeBrowsingElementShortcuts swipeBrowsingElementShortcuts) {
        super(swipeBrowsingElementShortcuts);
    }

    @Override
    public SwipeBrowsingElementShortcuts copy() {
        // Returns the swipe subclass so copied shortcuts keep their mode-specific type.
        return new SwipeBrowsingElementShortcuts(this);
    }
}
