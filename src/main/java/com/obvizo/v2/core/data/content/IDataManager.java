package com.obvizo.v2.core.data.content;

import com.obvizo.v2.core.data.models.content.GBItem;

import java.util.List;
import java.util.Map;

/**
 * Callbacks and results of DataManager's requests.
 */
public interface IDataManager {

    /** Told when a photo asked for under a tag is on disk. */
    interface ImageListener {
        void imageRetrieved(String photoTag, String filePath);
    }

    /** Told of the items of an aggregated request, by the keys of its parameters (widget ids). */
    interface ItemsAggregatListener {
        void aggregatedItemsRetrieved(Map<String, ItemsContainer> containers);

        void aggregatedItemsNotRetrieved();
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

        public ItemsContainer(List<GBItem> items, boolean isFromCache) {
            this.items = items;
            this.isFromCache = isFromCache;
        }
    }
}
