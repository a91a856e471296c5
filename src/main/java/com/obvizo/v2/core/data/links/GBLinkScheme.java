package com.obvizo.v2.core.data.links;

import java.io.Serializable;

/**
 * An internal link parsed from its URL; passed to screens as the intent extra "EXTRA_LINK_SCHEME".
 */
public class GBLinkScheme implements Serializable {

    /** The query parameters of the link, as one string (handed to a plugin page). */
    public String getqFullparams() {
        throw new UnsupportedOperationException("not joined yet");
    }
}
