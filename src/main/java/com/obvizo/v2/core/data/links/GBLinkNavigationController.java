package com.obvizo.v2.core.data.links;

import android.app.Activity;

import com.obvizo.v2.core.data.models.GBLinkNavigation;

/**
 * Builds and opens link navigations (sections, categories, other links).
 */
public class GBLinkNavigationController {

    public static GBLinkNavigation generateSectionLinkNavigation(String sectionId, String categoryIndex) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static void openLinkNavigation(Activity activity, GBLinkNavigation linkNavigation) {
        throw new UnsupportedOperationException("not joined yet");
    }
}
