package com.obvizo.v2.core.data.content;

import com.obvizo.v2.core.data.models.content.GBItem;

import java.util.List;

/**
 * Callbacks and results of DataManager's requests.
 */
public interface IDataManager {

    /** Told when a photo asked for under a tag is on disk. */
    interface ImageListener {
        void imageRetrieved(String photoTag, String filePath);
    }

    /** Told of the items of an aggregated request. */
    interface ItemsAggregatListener {
    }

    /** Told of the items of a request. */
    interface ItemsListener {
        void itemsRetrieved(ItemsContainer container);

        void itemsNotRetrieved();
    }

    /** Items got for a request, and whether they came from the cache. */
    class ItemsContainer {
        public List<GBItem> items;
        public boolean isFromCache;
    }
}
