/*
 * Turns a link's JSON node into a navigation target: the "type" string is matched against the
 * enum's fixed values, and the section id, category index and url are kept as raw strings. The
 * copy constructor together with the setters for type and category index lets callers derive a
 * changed target without touching the parsed one.
 */
package com.obvizo.v2.core.data.models;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.data.Settings;

/**
 * Where a menu element (or another link) leads:
 * {"type": "section" | "category" | "url" | "chatmessages" | "logout", "sectionid": "..", "categoryIndex": "0",
 * "url": "https://.."}. A null node or an unknown type gives GBLINK_TYPE_NONE.
 */
public class GBLinkNavigation {

    public enum GBLinkNavigationType {
        GBLINK_TYPE_NONE(""),
        GBLINK_TYPE_SECTION("section"),
        GBLINK_TYPE_CATEGORY("category"),
        GBLINK_TYPE_URL("url"),
        GBLINK_TYPE_SCREEN_CHATMESSAGES("chatmessages"),
        GBLINK_TYPE_ACTION_LOGOUT("logout");

        private final String typeValue;

        GBLinkNavigationType(String typeValue) {
            this.typeValue = typeValue;
        }

        /**
         * Exact, case-sensitive match on the stored string, so "Section" or any unknown value
         * falls through to GBLINK_TYPE_NONE; an absent key, read as "", matches NONE's own empty
         * value.
         */
        private static GBLinkNavigationType fromTypeValue(String typeValue) {
            for (GBLinkNavigationType type : values()) {
                if (type.typeValue.equals(typeValue)) {
                    return type;
                }
            }
            return GBLINK_TYPE_NONE;
        }
    }

    private GBLinkNavigationType type;
    private String sectionid;
    private String categoryIndex;
    private String url;

    public GBLinkNavigation(JsonNode node) {
        type = GBLinkNavigationType.fromTypeValue(Settings.getString(node, "type", ""));
        // These three default to null, and nothing ties them to the type, so a url link may still
        // carry a sectionid; callers must null-check whichever one they use.
        sectionid = Settings.getString(node, "sectionid", null);
        categoryIndex = Settings.getString(node, "categoryIndex", null);
        url = Settings.getString(node, "url", null);
    }

    /**
     * Field-by-field copy of immutable strings and an enum, so changing the copy through setType
     * or setCategoryIndex leaves the source unchanged.
     */
    public GBLinkNavigation(GBLinkNavigation other) {
        type = other.type;
        sectionid = other.sectionid;
        categoryIndex = other.categoryIndex;
        url = other.url;
    }

    public GBLinkNavigationType getType() {
        return type;
    }

    public void setType(GBLinkNavigationType type) {
        this.type = type;
    }

    public String getSectionid() {
        return sectionid;
    }

    public String getCategoryIndex() {
        return categoryIndex;
    }

    public void setCategoryIndex(String categoryIndex) {
        this.categoryIndex = categoryIndex;
    }

    public String getUrl() {
        return url;
    }
}
