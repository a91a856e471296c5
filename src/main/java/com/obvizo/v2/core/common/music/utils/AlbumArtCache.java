/*
 * Caches up to twelve decoded images by URL in one shared instance. A lookup that misses queues a
 * single background download on one worker thread, and a later lookup returns the image once it is
 * stored. The pending-URL set and the LRU map are guarded by the instance lock.
 */
package com.obvizo.v2.core.common.music.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.network.GBNetworkManager;
import com.obvizo.v2.core.common.utils.network.GBNetworkResult;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Cache of the album art shown in the music notification, fetched from its URL in the background.
 */
public class AlbumArtCache {

    private static final String TAG = "AlbumArtCache";
    /**
     * LruCache counts each entry as one here, so this caps the number of images rather than bytes.
     */
    private static final int MAX_IMAGES = 12;

    private static final AlbumArtCache sInstance = new AlbumArtCache();

    private final LruCache<String, Bitmap> mCache = new LruCache<>(MAX_IMAGES);
    private final Set<String> mFetching = new HashSet<>();
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    public static AlbumArtCache getInstance() {
        return sInstance;
    }

    private AlbumArtCache() {
    }

    /** The image of this URL once fetched; null until then (the first call starts the fetch). */
    public synchronized Bitmap getBigImage(String artUrl) {
        Bitmap bitmap = mCache.get(artUrl);
        // add returns false for a URL already pending, so three misses in a row queue only one
        // fetch.
        if (bitmap == null && mFetching.add(artUrl)) {
            mExecutor.execute(() -> fetch(artUrl));
        }
        return bitmap;
    }

    private void fetch(String artUrl) {
        GBNetworkResult result = GBNetworkManager.instance().get(artUrl, null);
        Bitmap bitmap = result.is2XX() ? BitmapFactory.decodeStream(result.getDownloadStream()) : null;
        if (bitmap == null) {
            GBLog.w(TAG, "No album art from " + artUrl + " (HTTP " + result.getHTTPCode() + ")");
        }
        // The download runs outside the lock. Here the result is stored and the URL leaves the
        // pending set, so after a failure a later lookup fetches again.
        synchronized (this) {
            if (bitmap != null) {
                mCache.put(artUrl, bitmap);
            }
            mFetching.remove(artUrl);
        }
    }
}
