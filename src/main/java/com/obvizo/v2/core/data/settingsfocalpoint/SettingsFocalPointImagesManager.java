package com.obvizo.v2.core.data.settingsfocalpoint;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * Keeps the focal points of the settings images.
 */
public class SettingsFocalPointImagesManager {

    private static SettingsFocalPointImagesManager sInstance;

    private SettingsFocalPointImagesManager() {
    }

    public static synchronized SettingsFocalPointImagesManager getInstance() {
        if (sInstance == null) {
            sInstance = new SettingsFocalPointImagesManager();
        }
        return sInstance;
    }

    /**
     * Reads the ids of the settings images from the given settings.
     */
    public void fetchSettingsImageIds(JsonNode settings) {
        throw new UnsupportedOperationException("not joined yet");
    }
}
