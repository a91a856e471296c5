package com.obvizo.v2.core.common.music.utils;

import android.graphics.Bitmap;

/**
 * Cache of the album art shown in the music notification.
 */
public class AlbumArtCache {

    private static final AlbumArtCache sInstance = new AlbumArtCache();

    public static AlbumArtCache getInstance() {
        return sInstance;
    }

    private AlbumArtCache() {
    }

    public Bitmap getBigImage(String artUrl) {
        throw new UnsupportedOperationException("not joined yet");
    }
}
