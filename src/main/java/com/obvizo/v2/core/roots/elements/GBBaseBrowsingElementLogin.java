/*
 * Adds an icon image, a title and a text colour to the base item for a login element, whose type
 * is fixed to GBELEMENT_LOGIN.
 */
package com.obvizo.v2.core.roots.elements;

import android.graphics.Color;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.data.models.settings.GBSettingsImage;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.data.Settings;

//JSON -->
//{
//     type: "GBMenuElementTypeLogin",
//     title: "Login",
//     color: "#ff00ff",
//     link: "Link",
//     icon: {
//          image:
//     }
//},
//<-- JSON
public  abstract class GBBaseBrowsingElementLogin extends GBBaseBrowsingElementItem {
    //PRIVATE
    private GBSettingsImage icon;
    private String title;
    private int color;

    //Getters
    public GBSettingsImage getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public int getColor() {
        return color;
    }

    //constructor
    public GBBaseBrowsingElementLogin(JsonNode oNode, String id, BrowsingSettings.GBBrowsingModeType eGBBrowsingModeType) {
        super(oNode, ElementItemType.GBELEMENT_LOGIN, id, eGBBrowsingModeType);

        if (oNode != null) {
            JsonNode iconNode = Settings.getObject(oNode, "icon");

            // The image is nested one level down, under "icon" then "image", so a top-level
            // "image" key is not read.
            icon = new GBSettingsImage(Settings.getObject(iconNode, "image"));

            title = Settings.getString(oNode, "title", "");

            // Color.WHITE is passed as the fallback, but with a null node the colour stays 0
            // instead.
            color = Settings.getColor(oNode, "color", Color.WHITE);
        }
    }

    //COPY
    public GBBaseBrowsingElementLogin(GBBaseBrowsingElementLogin otherLogin) {
        super(otherLogin);
        // The icon is rebuilt as a new GBSettingsImage when present and left null otherwise; the
        // title and colour are plain values.
        if (otherLogin.icon != null) {
            this.icon = new GBSettingsImage(otherLogin.icon);
        }
        this.title = otherLogin.title;
        this.color = otherLogin.color;
    }

}
