package com.obvizo.v2.core.data.images.plugins;

import com.obvizo.v2.core.data.images.GBImageLoader;

/**
 * Base of the image plugins: hooks that the image loader runs around its HTTP request and before
 * display.
 */
public class AbsBaseImagePlugin {

    /** The loader running this plugin. */
    public GBImageLoader mImageLoader;

    public AbsBaseImagePlugin() {
    }

    /**
     * Runs before the image is displayed; returns whether the loader goes on.
     */
    public boolean runPluginBeforeDisplay() {
        throw new UnsupportedOperationException("not joined yet");
    }

    /**
     * Runs before the loader's HTTP request.
     */
    public void runPluginBeforeHTTPRequest() {
        throw new UnsupportedOperationException("not joined yet");
    }
}
