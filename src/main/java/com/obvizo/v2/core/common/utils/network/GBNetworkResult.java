package com.obvizo.v2.core.common.utils.network;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * The outcome of an HTTP request: its status code (-1 when no response came) and its body.
 */
public class GBNetworkResult {

    private final int mHTTPCode;
    private final byte[] mBody;

    GBNetworkResult(int httpCode, byte[] body) {
        mHTTPCode = httpCode;
        mBody = body;
    }

    public int getHTTPCode() {
        return mHTTPCode;
    }

    public boolean is2XX() {
        return mHTTPCode >= 200 && mHTTPCode < 300;
    }

    public boolean is404() {
        return mHTTPCode == 404;
    }

    /** A new stream over the response body (the error body for a failing status), or null when none came. */
    public InputStream getDownloadStream() {
        return mBody == null ? null : new ByteArrayInputStream(mBody);
    }
}
