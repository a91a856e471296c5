package com.obvizo.v2.core.data.images.plugins;

import com.obvizo.v2.GBApplication;

/**
 * Builds absolute urls of the backend.
 */
public class GBUrlHelper {

    public GBUrlHelper() {
    }

    /**
     * Returns the absolute url of a website path ("images/x.png" or "/images/x.png" gives
     * "&lt;appBaseUrl&gt;/images/x.png"); an absolute url is returned as it is.
     */
    public String getAbsoluteWebsiteLinkUrl(WebsiteUrl websiteUrl) {
        String url = websiteUrl.getUrl();
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        return GBApplication.getAppBaseUrl().replaceFirst("/+$", "") + "/" + url.replaceFirst("^/+", "");
    }
}
