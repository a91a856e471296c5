/*
 * Holds a podcast sound and its playlist as a widget item. The constructor is private, so only the
 * nested Builder can make one. Each builder setter writes one field of the item being built and
 * returns the builder, so calls can be chained after construction.
 */
package com.obvizo.v2.core.widgets.content.podcast.data;

import com.obvizo.v2.core.data.models.content.GBSound;
import com.obvizo.v2.core.widgets.GBWidgetItem;

import java.util.List;

/**
 * A widget item showing one podcast sound, with the playlist it plays in.
 */
public class GBWidgetPodcast extends GBWidgetItem
{
    private GBSound mGBSound;
    private List<GBSound> mPlaylist;

    private GBWidgetPodcast() { }

    public GBSound getGBSound() {
        return mGBSound;
    }

    public static class Builder extends GBWidgetItem.Builder {

        public Builder(String widgetId, int itemType)
        {
            super(new GBWidgetPodcast(), widgetId, itemType);
        }

        public Builder setGBSound(GBSound gbSound)
        {
            ((GBWidgetPodcast) this.itemBuilt).mGBSound = gbSound;
            return this;
        }

        public Builder setPlaylist(List<GBSound> playlist)
        {
            ((GBWidgetPodcast) this.itemBuilt).mPlaylist = playlist;
            return this;
        }
    }
}
