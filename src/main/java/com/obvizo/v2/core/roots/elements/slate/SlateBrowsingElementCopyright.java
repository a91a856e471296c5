package com.obvizo.v2.core.roots.elements.slate;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementCopyright;

/**
 * Browsing menu element for copyright
 */
public class SlateBrowsingElementCopyright extends GBBaseBrowsingElementCopyright {

    public SlateBrowsingElementCopyright(final JsonNode jsonNode, final String elementId){
        super(jsonNode, elementId, BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_SLATE);
    }

    public SlateBrowsingElementCopyright(final SlateBrowsingElementCopyright slateBrowsingElementCopyright) {
        super(slateBrowsingElementCopyright);
    }

    /**
     * Copies through the copy constructor, so the result keeps the slate subclass type.
     */
    @Override
    public SlateBrowsingElementCopyright copy() {
        return new SlateBrowsingElementCopyright(this);
    }

}
