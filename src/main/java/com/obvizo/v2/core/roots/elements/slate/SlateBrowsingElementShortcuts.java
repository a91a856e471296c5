/*
 * Slate-mode shortcuts element that keeps no extra state. The node and element id go straight to
 * the base with the mode fixed to slate, and duplication runs through the copy constructor.
 */
package com.obvizo.v2.core.roots.elements.slate;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementShortcuts;

/**
 * Browsing menu element for shortcuts
 */
public class SlateBrowsingElementShortcuts extends GBBaseBrowsingElementShortcuts {
    public SlateBrowsingElementShortcuts(final JsonNode jsonNode, final String elementId){
        super(jsonNode, elementId, BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_SLATE);
    }

    public SlateBrowsingElementShortcuts(final SlateBrowsingElementShortcuts slateBrowsingElementShortcuts) {
        super(slateBrowsingElementShortcuts);
    }

    @Override
    public SlateBrowsingElementShortcuts copy() {
        // Returns the slate subclass so copied shortcuts keep their mode-specific type.
        return new SlateBrowsingElementShortcuts(this);
    }
}
