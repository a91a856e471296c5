/*
 * Swipe-mode separator element that holds no fields of its own. Both parsing and copying defer to
 * the base; the only thing this class decides is that the browsing mode passed on is swipe.
 */
package com.obvizo.v2.core.roots.elements.swipe;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementSeparator;

/**
 * Browsing menu element for separator
 */
public class SwipeBrowsingElementSeparator extends GBBaseBrowsingElementSeparator {
    /**
     * Parses the separator element from jsonNode for the given element id.
     */
    public SwipeBrowsingElementSeparator(final JsonNode jsonNode, final String elementId){
        super(jsonNode, elementId, BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_SWIPE);
    }

    public SwipeBrowsingElementSeparator(final SwipeBrowsingElementSeparator swipeBrowsingElementSeparator) {
        super(swipeBrowsingElementSeparator);
    }

    @Override
    public SwipeBrowsingElementSeparator copy() {
        // Narrowed return type gives callers a swipe separator back without a cast.
        return new SwipeBrowsingElementSeparator(this);
    }

}
