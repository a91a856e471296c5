package com.obvizo.v2.core.data.settingsfocalpoint;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Keeps the ids of the settings images, that is their urls (every "imageUrl" value of the settings).
 */
public class SettingsFocalPointImagesManager {

    private static SettingsFocalPointImagesManager sInstance;

    private Set<String> mSettingsImageIds = Collections.emptySet();

    private SettingsFocalPointImagesManager() {
    }

    public static synchronized SettingsFocalPointImagesManager getInstance() {
        if (sInstance == null) {
            sInstance = new SettingsFocalPointImagesManager();
        }
        return sInstance;
    }

    /**
     * Reads the ids of the settings images from the given settings, in document order, in place of the earlier
     * ones; null settings have none.
     */
    public synchronized void fetchSettingsImageIds(JsonNode settings) {
        Set<String> ids = new LinkedHashSet<>();
        if (settings != null) {
            for (JsonNode url : settings.findValues("imageUrl")) {
                if (url.isTextual() && !url.asText().isEmpty()) {
                    ids.add(url.asText());
                }
            }
        }
        mSettingsImageIds = Collections.unmodifiableSet(ids);
    }

    public synchronized Set<String> getSettingsImageIds() {
        return mSettingsImageIds;
    }
}
