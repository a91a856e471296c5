/*
 * Swipe-mode title break element adding nothing beyond the base. Parsing is left to the base with
 * the swipe mode supplied here, and copy() duplicates through the copy constructor.
 */
package com.obvizo.v2.core.roots.elements.swipe;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementTitleBreak;

/**
 * Browsing menu element for title break
 */
public class SwipeBrowsingElementTitleBreak extends GBBaseBrowsingElementTitleBreak {
    public SwipeBrowsingElementTitleBreak(final JsonNode jsonNode, final String elementId){
        super(jsonNode, elementId, BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_SWIPE);
    }

    public SwipeBrowsingElementTitleBreak(final SwipeBrowsingElementTitleBreak swipeBrowsingElementTitleBreak) {
        super(swipeBrowsingElementTitleBreak);
    }

    @Override
    public SwipeBrowsingElementTitleBreak copy() {
        // Covariant return spares callers a cast when copying a swipe title break.
        return new SwipeBrowsingElementTitleBreak(this);
    }
}
