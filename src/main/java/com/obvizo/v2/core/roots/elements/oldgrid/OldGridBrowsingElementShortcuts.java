/*
 * Shortcuts element for the old-grid mode. The JSON item and id are handed to the base class
 * together with BROWSING_MODE_OLDGRID, and copying uses the base copy constructor.
 */
package com.obvizo.v2.core.roots.elements.oldgrid;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementShortcuts;

public class OldGridBrowsingElementShortcuts extends GBBaseBrowsingElementShortcuts {

	public OldGridBrowsingElementShortcuts(JsonNode jsonItem, String elementId) {
		super(jsonItem, elementId, BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_OLDGRID);
	}

	public OldGridBrowsingElementShortcuts(OldGridBrowsingElementShortcuts item) {
		super(item);
	}

	/**
	 * Builds the copy through this subclass so it keeps the old-grid shortcuts type.
	 */
	@Override
	public OldGridBrowsingElementShortcuts copy() {
		return new OldGridBrowsingElementShortcuts(this);
	}
}
