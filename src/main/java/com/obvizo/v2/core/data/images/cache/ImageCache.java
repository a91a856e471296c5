package com.obvizo.v2.core.data.images.cache;

import java.io.File;
import java.io.InputStream;

/**
 * A cache of image files on disk, keyed by relative url.
 */
public class ImageCache {

    /**
     * Returns the cache file of the given relative url (newProcess is true from the published
     * files pass of the download plugins).
     */
    public File getFile(String relativeUrl, boolean newProcess) {
        throw new UnsupportedOperationException("not joined yet");
    }

    /**
     * Writes the stream into the cache file of the given relative url.
     */
    public void saveDataStream(InputStream inputStream, String relativeUrl) {
        throw new UnsupportedOperationException("not joined yet");
    }
}
