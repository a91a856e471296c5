package com.obvizo.v2.core.data.images.plugins;

/**
 * Builds absolute urls of the backend.
 */
public class GBUrlHelper {

    public GBUrlHelper() {
    }

    /**
     * Returns the absolute url of a website path.
     */
    public String getAbsoluteWebsiteLinkUrl(WebsiteUrl websiteUrl) {
        throw new UnsupportedOperationException("not joined yet");
    }
}
