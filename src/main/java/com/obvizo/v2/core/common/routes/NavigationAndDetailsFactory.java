package com.obvizo.v2.core.common.routes;

import android.content.Context;
import android.content.Intent;

import com.obvizo.v2.core.data.models.content.GBItem;

import java.util.List;

/**
 * Builds the intents that open the detail screens.
 */
public class NavigationAndDetailsFactory {

    /** Map detail of items[index], able to move through items. */
    public static Intent createMapDetailIntent(String sectionId, List<GBItem> items, int index, Context context) {
        throw new UnsupportedOperationException("not joined yet");
    }

    /** Sound detail of items[index], playing items as a playlist. */
    public static Intent createSoundDetailIntent(String sectionId, List<GBItem> items, int index, Context context,
                                                 String appName, int numericSectionId, String widgetId) {
        throw new UnsupportedOperationException("not joined yet");
    }
}
