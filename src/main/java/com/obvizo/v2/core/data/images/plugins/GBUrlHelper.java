package com.obvizo.v2.core.data.images.plugins;

import com.obvizo.v2.core.data.content.DataManager;

/**
 * Builds absolute urls of the backend.
 */
public class GBUrlHelper {

    public GBUrlHelper() {
    }

    /**
     * Returns the absolute url of a website path ("images/x.png" or "/images/x.png" gives
     * "&lt;appBaseUrl&gt;/images/x.png"); an absolute url is returned as it is (see DataManager.getItemsAbsoluteUrl).
     */
    public String getAbsoluteWebsiteLinkUrl(WebsiteUrl websiteUrl) {
        return DataManager.instance().getItemsAbsoluteUrl(websiteUrl.getUrl());
    }
}
