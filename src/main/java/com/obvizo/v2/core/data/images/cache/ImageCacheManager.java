package com.obvizo.v2.core.data.images.cache;

/**
 * Holds the image caches of the app.
 */
public class ImageCacheManager {

    /** Cache of the settings images and icons; null until it is set up. */
    public static ImageCache mSettingsImageCache;
}
