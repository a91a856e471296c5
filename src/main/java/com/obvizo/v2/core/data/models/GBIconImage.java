package com.obvizo.v2.core.data.models;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.data.models.settings.GBSettingsImage;
import com.obvizo.v2.data.Settings;

/**
 * An icon of a menu element: {"image": {"imageUrl": "images/x.png"}}.
 */
public class GBIconImage {

    private GBSettingsImage image;

    /**
     * A null node, or one without "image", gives an icon whose image has no URL.
     */
    public GBIconImage(JsonNode node) {
        image = new GBSettingsImage(Settings.getObject(node, "image"));
    }

    public GBIconImage(GBIconImage other) {
        image = new GBSettingsImage(other.image);
    }
}
