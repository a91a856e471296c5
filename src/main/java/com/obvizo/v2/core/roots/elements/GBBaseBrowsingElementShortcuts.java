/*
 * Builds a shortcuts element from an icon colour, a title font and an ordered list of shortcut
 * links. Each link is itself a base item with its own link navigation, icon and title. The list
 * follows the "linksOrder" array and looks each id up in the "links" object, so display order is
 * set by that array and not by the object's keys. The copy constructor makes a new list holding
 * the same link objects, plus a new font.
 */
package com.obvizo.v2.core.roots.elements;

import android.graphics.Color;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.data.models.settings.GBSettingsImage;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

//<!JsonExample
//{
//    type: "GBMenuElementTypeShortcuts" //shortcut Type
//            "iconColor" : Color
//    "titleFont" : GBSettingsFont
//    links: {          // Dictionary of link utilisable
//        uid:
//        {
//            title: "title"
//            link: "LINKNAVIGATION STRUCT"
//            icon: {
//               image:
//            }
//        }
//    },
//    linksOrder: [uid1, uid2] // uid in list to display in links memu
//
//}
//Json!>
public abstract class GBBaseBrowsingElementShortcuts extends GBBaseBrowsingElementItem {
    private int iconColor;


    public int getIconColor() {
        return iconColor;
    }

    public List<ElementShortcutLink> getListLinks() {
        return listLinks;
    }

    public GBSettingsFont getTitleFont() {
        return titleFont;
    }

    /**
     * Null when built from a null node, and empty when either "links" or "linksOrder" yields null.
     */
    private List<ElementShortcutLink> listLinks;
    private GBSettingsFont titleFont;

    /**
     * This class is inner, not static, so each link is tied to the shortcuts instance that built
     * it. It gets an empty element id and the GBELEMENT_SHORTCUTS type.
     */
    public class ElementShortcutLink extends GBBaseBrowsingElementItem {
        private GBSettingsImage icon;
        private String title;

        public ElementShortcutLink(JsonNode oNode, BrowsingSettings.GBBrowsingModeType eGBBrowsingModeType) {
            super(oNode, ElementItemType.GBELEMENT_SHORTCUTS, "", eGBBrowsingModeType);

            // A null node leaves icon and title null while the base fields are still set.
            if (oNode != null) {
                JsonNode iconNode = Settings.getObject(oNode, "icon");
                icon = new GBSettingsImage(Settings.getObject(iconNode, "image"));

                title = Settings.getString(oNode, "title", "");


            }
        }

        public ElementShortcutLink(ElementShortcutLink otherLink) {
            super(otherLink);
            if (otherLink.icon != null) {
                icon = new GBSettingsImage(otherLink.icon);
            }
            title = otherLink.title;
        }

        public GBSettingsImage getIcon() {
            return icon;
        }

        public String getTitle() {
            return title;
        }

        @Override
        public GBBaseBrowsingElementItem copy() {
            // The copy stays attached to the same enclosing shortcuts instance as this link.
            return new ElementShortcutLink(this);
        }
    }

    public GBBaseBrowsingElementShortcuts(JsonNode oNode , String id, BrowsingSettings.GBBrowsingModeType eGBBrowsingModeType) {
        super(oNode, ElementItemType.GBELEMENT_SHORTCUTS, id, eGBBrowsingModeType);

        if ( oNode != null ) {

           iconColor = Settings.getColor(oNode,  "iconColor" , Color.WHITE);
           titleFont = GBSettingsFont.Builder(Settings.getObject(oNode, "titleFont")).build();

            listLinks = new ArrayList<>();
            JsonNode linkDico = Settings.getObject(oNode , "links");

            JsonNode linkOrder = Settings.getObject(oNode, "linksOrder");
            if ( linkDico != null &&  linkOrder != null) {

                // Each array entry's text is used as a key. For example, linksOrder ["b", "a"]
                // adds the link under "b" first, then "a", and a repeated id adds two links built
                // from the same entry.
                Iterator<JsonNode> iter = linkOrder.iterator();
                while (iter.hasNext()) {
                    JsonNode oId = iter.next();

                    String thisId =  oId.asText();
                    JsonNode linkNode = Settings.getObject(linkDico, thisId);
                    // The link is added whatever getObject returns for the id, so the list gets
                    // one entry per id in linksOrder.
                    listLinks.add(new ElementShortcutLink(linkNode, eGBBrowsingModeType));
                }

            }
        }
    }


    public GBBaseBrowsingElementShortcuts(GBBaseBrowsingElementShortcuts otherShortcuts) {
        super(otherShortcuts);
        this.iconColor = otherShortcuts.iconColor;
        if (otherShortcuts.listLinks != null ) {
            listLinks = new ArrayList<>(otherShortcuts.listLinks.size());
            for (ElementShortcutLink link : otherShortcuts.listLinks) {
                // The entries are the same ElementShortcutLink objects as in the source, not
                // copies made with copy(), so a change to one link is seen through both lists.
                listLinks.add(link);
            }
        }
        if (otherShortcuts.titleFont != null) {
            titleFont = new GBSettingsFont(otherShortcuts.titleFont);
        }



    }
}
