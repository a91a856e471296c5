/*
 * Swipe-mode login element that adds nothing beyond the base. It passes the node and element id on
 * with the swipe mode fixed, and copies through its own copy constructor.
 */
package com.obvizo.v2.core.roots.elements.swipe;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementLogin;

/**
 * Browsing menu element for authentication profile
 */
public class SwipeBrowsingElementLogin extends GBBaseBrowsingElementLogin {

    public SwipeBrowsingElementLogin(final JsonNode jsonNode, final String elementId){
        super(jsonNode, elementId, BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_SWIPE);
    }

    public SwipeBrowsingElementLogin(final SwipeBrowsingElementLogin swipeBrowsingElementLogin) {
        super(swipeBrowsingElementLogin);
    }

    @Override
    public SwipeBrowsingElementLogin copy() {
        // Returns the swipe subclass so the copy stays in swipe mode.
        return new SwipeBrowsingElementLogin(this);
    }
}
