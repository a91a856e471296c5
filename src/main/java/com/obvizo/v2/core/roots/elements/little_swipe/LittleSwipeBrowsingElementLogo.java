/*
 * Logo element for the little-swipe mode. It adds no fields, and both constructors delegate to the
 * base class, tagging parsed items with BROWSING_MODE_LITTLE_SWIPE.
 */
package com.obvizo.v2.core.roots.elements.little_swipe;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementLogo;

public class LittleSwipeBrowsingElementLogo extends GBBaseBrowsingElementLogo {

    public LittleSwipeBrowsingElementLogo(JsonNode jsonItem, String elementId) {
        super(jsonItem, elementId, BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_LITTLE_SWIPE);
    }

    public LittleSwipeBrowsingElementLogo(LittleSwipeBrowsingElementLogo item) {
        super(item);
    }

    /**
     * Copying through this subclass keeps the little-swipe logo type instead of producing a plain
     * base logo.
     */
    @Override
    public GBBaseBrowsingElementItem copy() {
        return new LittleSwipeBrowsingElementLogo(this);
    }
}
