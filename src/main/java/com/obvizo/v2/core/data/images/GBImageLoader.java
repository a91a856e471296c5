package com.obvizo.v2.core.data.images;

import com.obvizo.v2.core.data.images.models.GBImageData;

/**
 * Loads an image; its plugins read and replace the loaded data.
 */
public class GBImageLoader {

    /** The loaded image; null until loaded. */
    public GBImageData mImageData;
}
