package com.obvizo.v2.core.data.links;

import java.io.Serializable;

/**
 * An internal link parsed from its URL; passed to screens as the intent extra "EXTRA_LINK_SCHEME".
 */
public class GBLinkScheme implements Serializable {

    private final String mFullParams;

    /** The link "obvizo://a=b&amp;c=d" (or one with a "?" query): its parameters are "a=b&amp;c=d". */
    public GBLinkScheme(String url) {
        int query = url.indexOf('?');
        int scheme = url.indexOf("://");
        mFullParams = query >= 0 ? url.substring(query + 1) : scheme >= 0 ? url.substring(scheme + 3) : "";
    }

    /** The query parameters of the link, as one string (handed to a plugin page). */
    public String getqFullparams() {
        return mFullParams;
    }
}
