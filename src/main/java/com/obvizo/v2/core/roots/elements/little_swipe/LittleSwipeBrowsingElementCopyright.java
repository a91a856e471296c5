package com.obvizo.v2.core.roots.elements.little_swipe;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementCopyright;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;

public class LittleSwipeBrowsingElementCopyright extends GBBaseBrowsingElementCopyright {
    public LittleSwipeBrowsingElementCopyright(JsonNode jsonItem, String elementId) {
        super(jsonItem, elementId, BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_LITTLE_SWIPE);
    }

    public LittleSwipeBrowsingElementCopyright(LittleSwipeBrowsingElementCopyright item) {
        super(item);
    }

    /**
     * Going through this class's copy constructor keeps the little-swipe subclass type on the
     * copy.
     */
    @Override
    public GBBaseBrowsingElementItem copy() {
        return new LittleSwipeBrowsingElementCopyright(this);
    }
}
