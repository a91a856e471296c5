package com.obvizo.v2.core.data.models.settings;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.data.Settings;

/**
 * A settings image: {"imageUrl": "images/x.png"}, the URL relative to the backend base URL (or absolute).
 */
public class GBSettingsImage {

    private String imageUrl;

    /**
     * A null node gives an image without URL.
     */
    public GBSettingsImage(JsonNode node) {
        imageUrl = Settings.getString(node, "imageUrl", null);
    }

    public GBSettingsImage(GBSettingsImage other) {
        imageUrl = other.imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
