package com.obvizo.v2.core.data.images.plugins;

/**
 * A path on the backend website, as returned by the published files request.
 */
public class WebsiteUrl {

    private final String mUrl;

    public WebsiteUrl(String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }
}
