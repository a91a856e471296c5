package com.obvizo.v2.data;

/**
 * Enumerated values of the settings; a setting's text is the constant's name in any letter case ("live",
 * "icon_circleband").
 */
public class SettingsConstants {

    /**
     * How the subsections (categories) of a section are offered ("categories.template" of a section).
     */
    public enum CategoryTemplate {
        NONE, PAGER, CIRCLEBAND, ICON_CIRCLEBAND, DROPDOWN, TAGS, LABELS, FILTERS
    }

    /**
     * The module of a section ("type" of a section); UNKNOWN for a missing or unknown type.
     */
    public enum ModuleType {
        LIVE, SOUND, CLICKTO, MAPS, WIDGETS, LOYALTY, COUPONING, UNKNOWN
    }
}
