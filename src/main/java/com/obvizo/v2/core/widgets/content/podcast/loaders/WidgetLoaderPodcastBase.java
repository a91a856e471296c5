package com.obvizo.v2.core.widgets.content.podcast.loaders;

import android.content.Context;

import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBSound;
import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetLoaderContent;

import java.util.List;

/**
 * Base of the loaders of podcast widgets.
 */
public class WidgetLoaderPodcastBase extends WidgetLoaderContent
{
    public WidgetLoaderPodcastBase(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener) {
        super(context, widgetId, listener);
    }

    @Override
    public void createGBWidgetItemsFromDataList(List<GBItem> itemList) {
        throw new UnsupportedOperationException("not joined yet");
    }

    /**
     * The sounds of the widget, played as one playlist.
     */
    public List<GBSound> getWidgetPlaylist() {
        throw new UnsupportedOperationException("not joined yet");
    }
}
