/*
 * Login element for the old-grid mode. It holds no fields of its own and passes the JSON item, the
 * id and the mode tag to the base class.
 */
package com.obvizo.v2.core.roots.elements.oldgrid;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementLogin;

public class OldGridBrowsingElementLogin extends GBBaseBrowsingElementLogin {

	public OldGridBrowsingElementLogin(JsonNode jsonItem, String elementId) {
		super(jsonItem, elementId, BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_OLDGRID);
	}

	public OldGridBrowsingElementLogin(OldGridBrowsingElementLogin item) {
		super(item);
	}

	/**
	 * Returns the concrete old-grid login type, so no cast is needed after copying.
	 */
	@Override
	public OldGridBrowsingElementLogin copy() {
		return new OldGridBrowsingElementLogin(this);
	}
}
