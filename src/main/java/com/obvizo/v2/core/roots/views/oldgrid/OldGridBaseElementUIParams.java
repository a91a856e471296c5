package com.obvizo.v2.core.roots.views.oldgrid;

import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.ElementsFactoryManager;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;

/**
 * Layout parameters of the old grid menu read from the settings: the header and the footer are shown when the
 * settings of the mode give them elements.
 */
public class OldGridBaseElementUIParams {

    public boolean mHeaderEnabled;
    public boolean mFooterEnabled;

    /** Fills these parameters from the settings of the mode (the same for every location), and returns them. */
    public OldGridBaseElementUIParams generateParameters(BrowsingSettings.GBBrowsingModeType modeType,
                                                          GBBaseBrowsingElementItem.BrowsingElementLocation location) {
        mHeaderEnabled = !ElementsFactoryManager.getInstance().getHeaderListElements(modeType).isEmpty();
        mFooterEnabled = !ElementsFactoryManager.getInstance().getFooterListElements(modeType).isEmpty();
        return this;
    }
}
