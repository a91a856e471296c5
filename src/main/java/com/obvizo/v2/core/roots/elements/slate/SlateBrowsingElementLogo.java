/*
 * Slate-mode logo element that adds nothing beyond the base. Construction from JSON sets the mode
 * to slate, and copy() rebuilds the element via the copy constructor.
 */
package com.obvizo.v2.core.roots.elements.slate;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementLogo;

/**
 * Browsing menu element for logo
 */
public class SlateBrowsingElementLogo extends GBBaseBrowsingElementLogo {
    public SlateBrowsingElementLogo(final JsonNode jsonNode, final String elementId){
        super(jsonNode, elementId, BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_SLATE);
    }

    public SlateBrowsingElementLogo(final SlateBrowsingElementLogo slateBrowsingElementLogo) {
        super(slateBrowsingElementLogo);
    }

    @Override
    public SlateBrowsingElementLogo copy() {
        // Delegating to the copy constructor keeps the concrete slate type on the duplicate.
        return new SlateBrowsingElementLogo(this);
    }

}
