/*
 * Base state shared by every menu element: the source JSON node, an element type, an id, a link
 * navigation built from the node's "link" object, the browsing mode and a location that starts at
 * ROOT. One constructor takes the type and id from the caller, and another reads them from the
 * node's "type" and "id" strings. The copy constructor rebuilds the link navigation while sharing
 * the JSON node. Subclasses add their own fields and implement copy(), and the nested enums map
 * JSON type strings to element kinds and name where an element sits.
 */
package com.obvizo.v2.core.roots.elements;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.models.GBLinkNavigation;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.data.Settings;

public abstract class GBBaseBrowsingElementItem {

    //private fields
    private ElementItemType elementItemType;
    /**
     * Each constructor assigns a new GBLinkNavigation here.
     */
    private GBLinkNavigation linkNavigation;
    /**
     * Both JSON constructors set this to ROOT; only setBrowsingElementLocation or the copy
     * constructor change it.
     */
    private BrowsingElementLocation browsingElementLocation;

    private BrowsingSettings.GBBrowsingModeType gbBrowsingModeType;
    /**
     * The raw node as given; copies share the same node instance.
     */
    private JsonNode jsonNode;


    private String elementId;

    //accessors
    public JsonNode getJsonNode() {
        return jsonNode;
    }

    public String getElementId() {
        return elementId;
    }

    public ElementItemType getElementItemType() {
        return elementItemType;
    }

    public GBLinkNavigation getLinkNavigation() {
        return linkNavigation;
    }

    public BrowsingSettings.GBBrowsingModeType getGbBrowsingModeType() {
        return gbBrowsingModeType;
    }

    public BrowsingElementLocation getBrowsingElementLocation() {
        return browsingElementLocation;
    }

    /**
     * Moves an element out of the default ROOT into HEADER, BODY or FOOTER.
     */
    public void setBrowsingElementLocation(BrowsingElementLocation el) {
        this.browsingElementLocation = el;
    }


    /**
     * Used by subclasses that fix their own type; the node's "type" and "id" keys are not read
     * here.
     */
    public GBBaseBrowsingElementItem(JsonNode oNode, ElementItemType elementItemType, String id, BrowsingSettings.GBBrowsingModeType eGBBrowsingModeType) {
        // Get all types of accessible infos
        this.jsonNode = oNode;
        this.elementItemType = elementItemType;
        this.elementId = id;

        linkNavigation = new GBLinkNavigation(Settings.getObject(oNode, "link"));
        gbBrowsingModeType = eGBBrowsingModeType;
        browsingElementLocation = BrowsingElementLocation.ROOT;
    }

    /**
     * Derives the type and id from the node. For example, {type: "GBMenuElementTypeLogo", id:
     * "a1"} gives GBELEMENT_LOGO and "a1". A missing type falls back to the "" default and, like
     * any unmatched string, becomes UNKNOWN.
     */
    public GBBaseBrowsingElementItem(JsonNode oNode, BrowsingSettings.GBBrowsingModeType eGBBrowsingModeType) {
        // Get all types of accessible infos
        this.jsonNode = oNode;
        this.elementItemType = ElementItemType.getElementItemType(Settings.getString(oNode, "type", ""));
        this.elementId = Settings.getString(oNode, "id", "");

        linkNavigation = new GBLinkNavigation(Settings.getObject(oNode, "link"));
        gbBrowsingModeType = eGBBrowsingModeType;

        browsingElementLocation = BrowsingElementLocation.ROOT;
    }


    /**
     * COPY
     * @param otherBrowsingElement
     */
    public GBBaseBrowsingElementItem(GBBaseBrowsingElementItem otherBrowsingElement) {
        this.jsonNode = otherBrowsingElement.getJsonNode();
        this.elementItemType = otherBrowsingElement.getElementItemType();
        this.elementId = otherBrowsingElement.getElementId();

        // The link navigation is rebuilt from the source's, while the JSON node is the same
        // object.
        linkNavigation = new GBLinkNavigation(otherBrowsingElement.getLinkNavigation());
        gbBrowsingModeType = otherBrowsingElement.getGbBrowsingModeType();
        browsingElementLocation = otherBrowsingElement.getBrowsingElementLocation();
    }

    public abstract GBBaseBrowsingElementItem copy();



    /***
     *
     * HELPER FUNCTIONS
     */
    public boolean isValidToDisplay() {
        // A logout link is only shown to a logged-in user
        return (getLinkNavigation() == null
                || getLinkNavigation().getType() != GBLinkNavigation.GBLinkNavigationType.GBLINK_TYPE_ACTION_LOGOUT
                || GBApiUserManager.instance().isLoggedIn());
    }


    /**
     * Returns the section id of the link navigation, or null when there is none.
     */
    public String getSectionId() {

        String ret = null;

        if (linkNavigation != null) {
            ret = getLinkNavigation().getSectionid();
        }
        return ret;
    }


    /**
     * Each constant carries the JSON "type" string it matches; UNKNOWN carries the empty string.
     */
    public enum ElementItemType {
        GBELEMENT_CLASSIC_LINK("GBMenuElementTypeLink"),
        GBELEMENT_COPYRIGHT("GBMenuElementTypeCopyright"),
        GBELEMENT_TITLEBREAK("GBMenuElementTypeTitlebreak"),
        GBELEMENT_LOGIN("GBMenuElementTypeLogin"),
        GBELEMENT_LOGO("GBMenuElementTypeLogo"),
        GBELEMENT_SEPARATOR("GBMenuElementTypeSeparator"),
        GBELEMENT_SHORTCUTS("GBMenuElementTypeShortcuts"),
        GBELEMENT_TABBAROTHERMENU("otherMeny"),
        GBELEMENT_BAG("GBMenuElementTypeBag"),
        UNKNOWN("");

        private String typeValue;

        private ElementItemType(String typeValue) {
            this.typeValue = typeValue;
        }

        public String getTypeValue() {
            return typeValue;
        }

        /**
         * Maps a JSON type string to a constant by comparing it against each constant's value in
         * turn. A string that matches none falls through to a logged UNKNOWN, never null.
         */
        public static ElementItemType getElementItemType(String typeValue) {
            ElementItemType ret = null;

            // Strings rejected by Utils.isStringNonNull skip all comparisons and end as UNKNOWN.
            if (Utils.isStringNonNull(typeValue)) {
                // Comparisons are case-sensitive except for the bag type, so
                // "gbmenuelementtypebag" still yields GBELEMENT_BAG while "gbmenuelementtypelink"
                // gives UNKNOWN. GBELEMENT_TABBAROTHERMENU is not compared, so "otherMeny" also
                // ends as UNKNOWN.
                if (GBELEMENT_CLASSIC_LINK.getTypeValue().equals(typeValue))
                    ret = GBELEMENT_CLASSIC_LINK;
                else if (GBELEMENT_LOGO.getTypeValue().equals(typeValue))
                    ret = GBELEMENT_LOGO;
                else if (GBELEMENT_COPYRIGHT.getTypeValue().equals(typeValue))
                    ret = GBELEMENT_COPYRIGHT;
                else if (GBELEMENT_LOGIN.getTypeValue().equals(typeValue))
                    ret = GBELEMENT_LOGIN;
                else if (GBELEMENT_SEPARATOR.getTypeValue().equals(typeValue))
                    ret = GBELEMENT_SEPARATOR;
                else if (GBELEMENT_SHORTCUTS.getTypeValue().equals(typeValue))
                    ret = GBELEMENT_SHORTCUTS;
                else if (GBELEMENT_TITLEBREAK.getTypeValue().equals(typeValue))
                    ret = GBELEMENT_TITLEBREAK;
                else if (GBELEMENT_BAG.getTypeValue().equalsIgnoreCase(typeValue))
                    ret = GBELEMENT_BAG;

                }

            if (ret != null) {
                return ret;
            }

            GBLog.d(BrowsingSettings.GBBrowsingModeType.class.getSimpleName(), "Failed on getting the Enum Type of " + typeValue);
            return UNKNOWN;
        }
    }

    public enum BrowsingElementLocation {
        HEADER, BODY, FOOTER, ROOT
    }
}
