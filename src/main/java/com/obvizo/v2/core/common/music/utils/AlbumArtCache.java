package com.obvizo.v2.core.common.music.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.obvizo.v2.core.common.utils.GBLog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Cache of the album art shown in the music notification, fetched from its URL in the background.
 */
public class AlbumArtCache {

    private static final String TAG = "AlbumArtCache";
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
        if (bitmap == null && mFetching.add(artUrl)) {
            mExecutor.execute(() -> fetch(artUrl));
        }
        return bitmap;
    }

    private void fetch(String artUrl) {
        Bitmap bitmap = null;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(artUrl).openConnection();
            try (InputStream in = connection.getInputStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            GBLog.w(TAG, "Can't fetch " + artUrl + ": " + e);
        }
        synchronized (this) {
            if (bitmap != null) {
                mCache.put(artUrl, bitmap);
            }
            mFetching.remove(artUrl);
        }
    }
}
