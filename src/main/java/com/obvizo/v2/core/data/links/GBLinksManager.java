package com.obvizo.v2.core.data.links;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.data.models.GBLinkNavigation;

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

    public static boolean shouldDisplayLink(GBLinkNavigation linkNavigation) {
        throw new UnsupportedOperationException("not joined yet");
    }

    /**
     * @return true when the link was handled
     */
    public boolean processInternalLink(String url, GBLinkContextBundle contextBundle) {
        throw new UnsupportedOperationException("not joined yet");
    }
}
