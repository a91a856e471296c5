package com.obvizo.v2.core.roots.views.oldgrid;

import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;

/**
 * Layout parameters of the old grid menu read from the settings.
 */
public class OldGridBaseElementUIParams {

    public boolean mHeaderEnabled;
    public boolean mFooterEnabled;

    /** Fills these parameters from the settings of the mode and location, and returns them. */
    public OldGridBaseElementUIParams generateParameters(BrowsingSettings.GBBrowsingModeType modeType,
                                                          GBBaseBrowsingElementItem.BrowsingElementLocation location) {
        throw new UnsupportedOperationException("not joined yet");
    }
}
