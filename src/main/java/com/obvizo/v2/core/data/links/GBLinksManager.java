package com.obvizo.v2.core.data.links;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.activities.SplashscreenActivity;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.couponing.details.activities.CouponingDetailsActivity;
import com.obvizo.v2.core.data.models.GBLinkNavigation;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.HashMap;
import java.util.Map;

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
     * Opens an internal link: "obvizo://root" the root screen, "obvizo://section=X" section X in it and
     * "obvizo://section=X&item=Y" item Y of section X (the coupon detail for a couponing section, the
     * section otherwise).
     *
     * @return true when the link was handled
     */
    public boolean processInternalLink(String url, GBLinkContextBundle contextBundle) {
        if (url == null || !url.startsWith(CommonConstants.DEEP_LINKING_CUSTOM_SCHEME)) {
            return false;
        }
        Map<String, String> params = new HashMap<>();
        for (String pair : url.substring(CommonConstants.DEEP_LINKING_CUSTOM_SCHEME.length()).split("&")) {
            int eq = pair.indexOf('=');
            params.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : Uri.decode(pair.substring(eq + 1)));
        }
        Activity activity = contextBundle.getActivity();
        String sectionId = params.get("section");
        String itemId = params.get("item");
        if (Utils.isStringValid(sectionId) && Utils.isStringValid(itemId)
                && Settings.getGbsettingsSectionsType(sectionId) == SettingsConstants.ModuleType.COUPONING) {
            activity.startActivity(CouponingDetailsActivity.newIntent(activity, sectionId, itemId));
        } else if (Utils.isStringValid(sectionId) || params.containsKey("root")) {
            activity.startActivity(SplashscreenActivity.newRootActivityIntent(activity,
                    Utils.isStringValid(sectionId) ? sectionId : null).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        } else {
            return false;
        }
        return true;
    }
}
