package com.obvizo.v2.core.widgets;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.common.utils.GBContentSource;
import com.obvizo.v2.data.Settings;

/**
 * Settings of the widgets (gbsettings.widgets.&lt;widgetId&gt;).
 */
public class WidgetsSettings {

    public static JsonNode getGbsettingsWidgets(String widgetId) {
        return Settings.getGbsettings("widgets", widgetId);
    }

    public static GBContentSource getGbsettingsWidgetsContentSourceObject(String widgetId, String sectionId) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static boolean getGbsettingsWidgetsHeaderEnabled(String widgetId) {
        return Settings.getBool(Settings.getGbsettings("widgets", widgetId, "header"), "enabled", false);
    }

    public static boolean getGbsettingsWidgetsNativeadsEnabled(String widgetId) {
        return Settings.getBool(Settings.getGbsettings("widgets", widgetId, "nativeads"), "enabled", false);
    }

    /**
     * -1 when no item count is configured.
     */
    public static int getGbsettingsWidgetsNbitems(String widgetId) {
        return Settings.getInt(getGbsettingsWidgets(widgetId), "nbitems", -1);
    }

    public static boolean getGbsettingsWidgetsNotaggregate(String widgetId) {
        return Settings.getBool(getGbsettingsWidgets(widgetId), "notaggregate", false);
    }

    public static String getGbsettingsWidgetsSectionid(String widgetId) {
        return Settings.getString(getGbsettingsWidgets(widgetId), "sectionid", null);
    }

    public static int getGbsettingsWidgetsTemplate(String widgetId) {
        return Settings.getInt(getGbsettingsWidgets(widgetId), "template", 0);
    }
}
