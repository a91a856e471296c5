package com.obvizo.v2.core.data.images.plugins;

import com.obvizo.v2.core.data.images.GBImageLoader;

/**
 * Base of the image plugins: hooks that the image loader runs around its HTTP request and before
 * display. Each hook does nothing unless a plugin overrides it.
 */
public class AbsBaseImagePlugin {

    /** The loader running this plugin; set by the loader before the first hook. */
    public GBImageLoader mImageLoader;

    public AbsBaseImagePlugin() {
    }

    /**
     * Runs on the loaded image (mImageLoader.mImageData, null when none) before it is displayed; returns whether
     * the loader goes on.
     */
    public boolean runPluginBeforeDisplay() {
        return true;
    }

    /**
     * Runs before the loader's HTTP request, on the loader's (background) thread.
     */
    public void runPluginBeforeHTTPRequest() {
        // Nothing by default.
    }
}
