package com.obvizo.v2.core.data.links;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.data.models.GBLinkNavigation;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.data.Settings;

/**
 * Internal links: which ones are shown and how they are processed.
 */
public class GBLinksManager {

    private static final GBLinksManager sInstance = new GBLinksManager();

    public static GBLinksManager instance() {
        return sInstance;
    }

    private GBLinksManager() {
    }

    /** The backend base URL of the settings. */
    public static String getAppBaseURL() {
        return GBApplication.getAppBaseUrl();
    }

    /**
     * Whether a menu shows a link: a logout link only to a signed-in user, a link to a section or category only
     * when the settings have that section; any other link (or none) is shown.
     */
    public static boolean shouldDisplayLink(GBLinkNavigation linkNavigation) {
        if (linkNavigation == null) {
            return true;
        }
        switch (linkNavigation.getType()) {
            case GBLINK_TYPE_ACTION_LOGOUT:
                return GBApiUserManager.instance().isLoggedIn();
            case GBLINK_TYPE_SECTION:
            case GBLINK_TYPE_CATEGORY:
                return Settings.getGbsettings("sections", linkNavigation.getSectionid()) != null;
            default:
                return true;
        }
    }

    /**
     * @return true when the link was handled
     */
    public boolean processInternalLink(String url, GBLinkContextBundle contextBundle) {
        throw new UnsupportedOperationException("not joined yet");
    }
}
