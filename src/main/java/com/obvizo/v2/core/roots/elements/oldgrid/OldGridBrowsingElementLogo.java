/*
 * Logo element for the old-grid mode. Both constructors delegate to the base class, which does the
 * parsing and copying.
 */
package com.obvizo.v2.core.roots.elements.oldgrid;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementLogo;

public class OldGridBrowsingElementLogo extends GBBaseBrowsingElementLogo {

	public OldGridBrowsingElementLogo(JsonNode jsonItem, String elementId) {
		super(jsonItem, elementId, BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_OLDGRID);
	}

	public OldGridBrowsingElementLogo(OldGridBrowsingElementLogo item) {
		super(item);
	}

	/**
	 * The covariant return type keeps the old-grid logo type visible to callers.
	 */
	@Override
	public OldGridBrowsingElementLogo copy() {
		return new OldGridBrowsingElementLogo(this);
	}
}
