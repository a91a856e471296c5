package com.obvizo.v2.core.roots.elements.oldgrid;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementCopyright;

public class OldGridBrowsingElementCopyright extends GBBaseBrowsingElementCopyright {
    public OldGridBrowsingElementCopyright(JsonNode jsonItem, String elementId) {
        super(jsonItem, elementId, BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_OLDGRID);
    }

    public OldGridBrowsingElementCopyright(OldGridBrowsingElementCopyright item) {
        super(item);
    }

    /**
     * The covariant return keeps the subclass type, so callers need no cast.
     */
    @Override
    public OldGridBrowsingElementCopyright copy() {
        return new OldGridBrowsingElementCopyright(this);
    }
}
