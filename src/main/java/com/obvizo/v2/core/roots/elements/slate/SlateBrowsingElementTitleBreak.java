/*
 * Slate-mode title break element with no fields beyond the base. Parsing is left to the base with
 * the slate mode supplied here, and copy() duplicates the element through the copy constructor.
 */
package com.obvizo.v2.core.roots.elements.slate;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementTitleBreak;

/**
 * Browsing menu element for title break
 */
public class SlateBrowsingElementTitleBreak extends GBBaseBrowsingElementTitleBreak{

    public SlateBrowsingElementTitleBreak(final JsonNode jsonNode, final String elementId){
        super(jsonNode, elementId, BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_SLATE);
    }

    public SlateBrowsingElementTitleBreak(final SlateBrowsingElementTitleBreak slateBrowsingElementTitleBreak) {
        super(slateBrowsingElementTitleBreak);
    }

    @Override
    public SlateBrowsingElementTitleBreak copy() {
        // Narrowed return type spares callers a cast when copying a slate title break.
        return new SlateBrowsingElementTitleBreak(this);
    }
}
