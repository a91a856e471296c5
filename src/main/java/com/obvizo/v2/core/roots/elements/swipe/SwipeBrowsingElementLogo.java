/*
 * Swipe-mode logo element without extra fields. Construction sets the mode to swipe for the base,
 * and copy() rebuilds the element through the copy constructor.
 */
package com.obvizo.v2.core.roots.elements.swipe;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementLogo;

/**
 * Browsing menu element for logo
 */
public class SwipeBrowsingElementLogo extends GBBaseBrowsingElementLogo {
    public SwipeBrowsingElementLogo(final JsonNode jsonNode, final String elementId){
        super(jsonNode, elementId, BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_SWIPE);
    }

    public SwipeBrowsingElementLogo(final SwipeBrowsingElementLogo swipeBrowsingElementLogo) {
        super(swipeBrowsingElementLogo);
    }

    @Override
    public SwipeBrowsingElementLogo copy() {
        // Delegating to the copy constructor keeps the concrete swipe type.
        return new SwipeBrowsingElementLogo(this);
    }

}
