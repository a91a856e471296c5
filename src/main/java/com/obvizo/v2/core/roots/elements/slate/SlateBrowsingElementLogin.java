/*
 * Slate-mode login element for the browsing menu that holds no extra state. It forwards the JSON
 * node and element id to the base with the slate mode fixed, and copies through its own copy
 * constructor.
 */
package com.obvizo.v2.core.roots.elements.slate;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementLogin;

/**
 * Browsing menu element for authentication profile
 */
public class SlateBrowsingElementLogin extends GBBaseBrowsingElementLogin {

    public SlateBrowsingElementLogin(final JsonNode jsonNode, final String elementId){
        super(jsonNode, elementId, BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_SLATE);
    }

    public SlateBrowsingElementLogin(final SlateBrowsingElementLogin slateBrowsingElementLogin) {
        super(slateBrowsingElementLogin);
    }


    @Override
    public SlateBrowsingElementLogin copy() {
        // Returns the slate subclass, so copies stay in slate mode without a cast.
        return new SlateBrowsingElementLogin(this);
    }
}
