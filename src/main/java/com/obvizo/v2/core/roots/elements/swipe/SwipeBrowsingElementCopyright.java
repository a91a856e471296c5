package com.obvizo.v2.core.roots.elements.swipe;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementCopyright;

/**
 * Browsing menu element for copyright
 */
public class SwipeBrowsingElementCopyright extends GBBaseBrowsingElementCopyright {

    public SwipeBrowsingElementCopyright(final JsonNode jsonNode, final String elementId){
        super(jsonNode, elementId, BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_SWIPE);
    }

    public SwipeBrowsingElementCopyright(final SwipeBrowsingElementCopyright swipeBrowsingElementCopyright) {
        super(swipeBrowsingElementCopyright);
    }

    @Override
    public SwipeBrowsingElementCopyright copy() {
        // Covariant return keeps the swipe type on copies without a cast.
        return new SwipeBrowsingElementCopyright(this);
    }

}
