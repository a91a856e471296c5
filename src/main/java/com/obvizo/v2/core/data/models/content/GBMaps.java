/*
 * Parses a place item: the base item's fields, an address that defaults to "", and two
 * coordinates.
 */
package com.obvizo.v2.core.data.models.content;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.data.Settings;

/**
 * A place (item of type "maps"): the item's texts plus "address", "latitude" and "longitude".
 */
public class GBMaps extends GBItem {

    private final String mAddress;
    private final double mLatitude;
    private final double mLongitude;

    public GBMaps(JsonNode node) {
        super(node);
        mAddress = Settings.getString(node, "address", "");
        // path() never returns null, and asDouble() gives 0.0 for a missing or non-numeric value,
        // so an absent coordinate reads as 0 instead of failing.
        mLatitude = node.path("latitude").asDouble();
        mLongitude = node.path("longitude").asDouble();
    }

    public String getAddress() {
        return mAddress;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }
}
