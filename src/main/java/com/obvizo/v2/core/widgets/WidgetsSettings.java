package com.obvizo.v2.core.widgets;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.common.utils.GBContentSource;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings of the widgets (gbsettings.widgets.&lt;widgetId&gt;) and the widget lists of the sections.
 */
public class WidgetsSettings {

    public static JsonNode getGbsettingsWidgets(String widgetId) {
        return Settings.getGbsettings("widgets", widgetId);
    }

    /**
     * A new content source from gbsettings.widgets.&lt;widgetId&gt;.contentSource, with the content source of the
     * section showing the widget as parent.
     */
    public static GBContentSource getGbsettingsWidgetsContentSourceObject(String widgetId, String sectionId) {
        return new GBContentSource(Settings.getObject(getGbsettingsWidgets(widgetId), "contentSource"),
                Settings.getGbsettingsSectionsContentsourceObject(sectionId));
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

    /** The kind of items of the widget: "maps" or "podcast"; with the template it picks the widget's loader. */
    public static String getGbsettingsWidgetsType(String widgetId) {
        return Settings.getString(getGbsettingsWidgets(widgetId), "type", "");
    }

    public static String getGbsettingsWidgetsHeaderTitle(String widgetId) {
        return Settings.getString(Settings.getGbsettings("widgets", widgetId, "header"), "title", "");
    }

    /** The widget ids of gbsettings.sections.&lt;sectionId&gt;.widgets, in order. */
    public static List<String> getGbsettingsSectionsWidgets(String sectionId) {
        List<String> widgetIds = new ArrayList<>();
        JsonNode widgets = Settings.getGbsettings("sections", sectionId, "widgets");
        if (widgets != null) {
            for (JsonNode widgetId : widgets) {
                widgetIds.add(widgetId.asText());
            }
        }
        return widgetIds;
    }
}
