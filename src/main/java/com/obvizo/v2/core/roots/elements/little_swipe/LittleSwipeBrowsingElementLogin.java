/*
 * Builds the login element by passing the JSON item and id to the base class with the little-swipe
 * mode tag. This class declares no fields, so copying is just the base copy constructor.
 */
package com.obvizo.v2.core.roots.elements.little_swipe;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementLogin;

/**
 * Login element for little swipe; parsing and copying are left to the base class.
 */
public class LittleSwipeBrowsingElementLogin extends GBBaseBrowsingElementLogin {

    public LittleSwipeBrowsingElementLogin(JsonNode jsonItem, String elementId) {
        super(jsonItem, elementId, BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_LITTLE_SWIPE);
    }

    public LittleSwipeBrowsingElementLogin(LittleSwipeBrowsingElementLogin item) {
        super(item);
    }

    /**
     * Returns the base type, but the object is always a new LittleSwipeBrowsingElementLogin built
     * from this one.
     */
    @Override
    public GBBaseBrowsingElementItem copy() {
        return new LittleSwipeBrowsingElementLogin(this);
    }
}
