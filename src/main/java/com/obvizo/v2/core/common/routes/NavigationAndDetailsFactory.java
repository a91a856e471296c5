package com.obvizo.v2.core.common.routes;

import android.content.Context;
import android.content.Intent;

import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBSound;
import com.obvizo.v2.core.maps.details.activities.MapDetailActivity;
import com.obvizo.v2.core.sound.details.activities.SoundDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the intents that open the detail screens.
 */
public class NavigationAndDetailsFactory {

    /** Map detail of the place items[index]. */
    public static Intent createMapDetailIntent(String sectionId, List<GBItem> items, int index, Context context) {
        return new Intent(context, MapDetailActivity.class).putExtra(MapDetailActivity.EXTRA_PLACE, items.get(index));
    }

    /**
     * Sound detail of the sound items[index], playing the sounds of items as the widget's playlist from that one;
     * appName (the section's service) shows with it.
     */
    public static Intent createSoundDetailIntent(String sectionId, List<GBItem> items, int index, Context context,
                                                 String appName, int numericSectionId, String widgetId) {
        final ArrayList<GBSound> sounds = new ArrayList<>();
        int soundIndex = 0;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof GBSound) {
                if (i == index) {
                    soundIndex = sounds.size();
                }
                sounds.add((GBSound) items.get(i));
            }
        }
        return new Intent(context, SoundDetailActivity.class)
                .putExtra(SoundDetailActivity.EXTRA_SECTION_ID, sectionId)
                .putExtra(SoundDetailActivity.EXTRA_SOUNDS, sounds)
                .putExtra(SoundDetailActivity.EXTRA_INDEX, soundIndex)
                .putExtra(SoundDetailActivity.EXTRA_APP_NAME, appName)
                .putExtra(SoundDetailActivity.EXTRA_PLAYLIST_ID, widgetId);
    }
}
