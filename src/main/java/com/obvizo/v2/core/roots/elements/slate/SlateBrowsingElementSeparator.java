/*
 * Slate-mode separator element with no fields of its own. Its JSON constructor supplies the slate
 * mode to the base alongside the node and element id, and copy() produces a new instance through
 * the copy constructor.
 */
package com.obvizo.v2.core.roots.elements.slate;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementSeparator;

/**
 * Browsing menu element for separator
 */
public class SlateBrowsingElementSeparator extends GBBaseBrowsingElementSeparator {
    public SlateBrowsingElementSeparator(final JsonNode jsonNode, final String elementId){
        super(jsonNode, elementId, BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_SLATE);
    }

    public SlateBrowsingElementSeparator(final SlateBrowsingElementSeparator slateBrowsingElementSeparator) {
        super(slateBrowsingElementSeparator);
    }

    @Override
    public SlateBrowsingElementSeparator copy() {
        // The covariant return means callers get a slate separator back without a cast.
        return new SlateBrowsingElementSeparator(this);
    }

}
