package com.obvizo.v2.core.data.links;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obvizo.v2.core.common.activities.RootActivity;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.data.models.GBLinkNavigation;
import com.obvizo.v2.core.users.data.GBAppUser;
import com.obvizo.v2.data.Settings;

import org.apache.commons.lang3.StringUtils;

/**
 * Builds and opens link navigations (sections, categories, other links).
 */
public class GBLinkNavigationController {

    private static final String TAG = "GBLinkNavigationController";

    /**
     * The link to a section of the settings: to that category of it when categoryIndex is a number, to the section
     * otherwise. Null when the settings have no such section.
     */
    public static GBLinkNavigation generateSectionLinkNavigation(String sectionId, String categoryIndex) {
        if (Settings.getGbsettings("sections", sectionId) == null) {
            return null;
        }
        ObjectNode link = JsonNodeFactory.instance.objectNode();
        link.put("sectionid", sectionId);
        if (StringUtils.isNumeric(categoryIndex)) {
            link.put("type", "category");
            link.put("categoryIndex", categoryIndex);
        } else {
            link.put("type", "section");
        }
        return new GBLinkNavigation(link);
    }

    /**
     * Opens a link: a section or category in the root activity's content area, a URL in the browser; a logout link
     * signs the user out.
     */
    public static void openLinkNavigation(Activity activity, GBLinkNavigation linkNavigation) {
        switch (linkNavigation.getType()) {
            case GBLINK_TYPE_SECTION:
            case GBLINK_TYPE_SCREEN_CHATMESSAGES:
            case GBLINK_TYPE_CATEGORY:
                if (!(activity instanceof RootActivity)) {
                    GBLog.w(TAG, "No root activity to open section " + linkNavigation.getSectionid());
                } else if (linkNavigation.getType() == GBLinkNavigation.GBLinkNavigationType.GBLINK_TYPE_CATEGORY
                        && StringUtils.isNumeric(linkNavigation.getCategoryIndex())) {
                    ((RootActivity) activity).switchSwipeCategorieEntry(linkNavigation.getSectionid(),
                            Integer.parseInt(linkNavigation.getCategoryIndex()));
                } else {
                    ((RootActivity) activity).switchMenuEntry(linkNavigation.getSectionid());
                }
                break;
            case GBLINK_TYPE_URL:
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(linkNavigation.getUrl())));
                } catch (ActivityNotFoundException e) {
                    GBLog.w(TAG, "No app opens " + linkNavigation.getUrl());
                }
                break;
            case GBLINK_TYPE_ACTION_LOGOUT:
                GBAppUser.instance().setSignedIn(false);
                break;
            default:
                GBLog.d(TAG, "Nothing to open for a link of type " + linkNavigation.getType());
                break;
        }
    }
}
