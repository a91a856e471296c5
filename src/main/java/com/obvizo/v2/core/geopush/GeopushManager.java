package com.obvizo.v2.core.geopush;

import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.network.GBNetworkManager;
import com.obvizo.v2.core.data.content.DataManager;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reports geopush events to the backend.
 */
public class GeopushManager {

    private static final String TAG = "GeopushManager";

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
     * Pings the backend, in the background, with an event ("opened", ...) of the geopush of the
     * given id; a failure is only logged.
     */
    public void doGeopushPing(String geopushId, String event) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("id", geopushId);
        params.put("event", event);
        String url = DataManager.instance().getItemsAbsoluteUrl("api/geopush/ping");
        GBNetworkManager.instance().requestJson(url, params, true, (result, json) -> {
            if (!result.is2XX()) {
                GBLog.w(TAG, "Ping " + event + " of geopush " + geopushId + " failed: " + result.getHTTPCode());
            }
        });
    }
}
