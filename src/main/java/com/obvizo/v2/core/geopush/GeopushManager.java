package com.obvizo.v2.core.geopush;

/**
 * Reports geopush events to the backend.
 */
public class GeopushManager {

    private static GeopushManager sInstance;

    private GeopushManager() {
    }

    public static synchronized GeopushManager getInstance() {
        if (sInstance == null) {
            sInstance = new GeopushManager();
        }
        return sInstance;
    }

    /**
     * Pings the backend with an event ("opened", ...) of the geopush of the given id.
     */
    public void doGeopushPing(String geopushId, String event) {
        throw new UnsupportedOperationException("not joined yet");
    }
}
