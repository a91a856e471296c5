package com.obvizo.v2.core.data.models.content;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.data.Settings;

/**
 * A sound (item of type "sound", a podcast episode): the item's texts plus "soundUrl", relative to the backend's
 * base URL or absolute, and "restricted" (for subscribers only).
 */
public class GBSound extends GBItem {

    private final String mSoundUrl;
    private final boolean mRestricted;

    public GBSound(JsonNode node) {
        super(node);
        mSoundUrl = Settings.getString(node, "soundUrl", null);
        mRestricted = Settings.getBool(node, "restricted", false);
    }

    public String getSoundUrl() {
        return mSoundUrl;
    }

    public boolean isRestricted() {
        return mRestricted;
    }
}
