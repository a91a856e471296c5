package com.obvizo.v2.core.widgets.content.podcast.loaders;

import android.content.Context;

import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBSound;
import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetLoaderContent;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the loaders of podcast widgets: keeps the widget's sounds as one playlist.
 */
public abstract class WidgetLoaderPodcastBase extends WidgetLoaderContent
{
    private List<GBSound> mWidgetPlaylist = new ArrayList<>();

    public WidgetLoaderPodcastBase(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener) {
        super(context, widgetId, listener);
    }

    /**
     * Makes the widget playlist: the sounds of the list, only those within the item count when the widget's items
     * are limited. Subclasses build the widget items after it.
     */
    @Override
    public void createGBWidgetItemsFromDataList(List<GBItem> itemList) {
        final int count = hasLimitedWidgetItems() ? Math.min(itemList.size(), mNbItems) : itemList.size();
        mWidgetPlaylist = new ArrayList<>();
        for (GBItem item : itemList.subList(0, count)) {
            if (item instanceof GBSound) {
                mWidgetPlaylist.add((GBSound) item);
            }
        }
    }

    /**
     * The sounds of the widget, played as one playlist.
     */
    public List<GBSound> getWidgetPlaylist() {
        return mWidgetPlaylist;
    }
}
