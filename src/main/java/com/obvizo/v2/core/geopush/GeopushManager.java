package com.obvizo.v2.core.geopush;

import android.net.Uri;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.network.GBNetworkManager;
import com.obvizo.v2.core.common.utils.network.GBNetworkResult;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Reports geopush events to the backend.
 */
public class GeopushManager {

    private static final String TAG = "GeopushManager";
    private static final int TIMEOUT_MS = 15000;

    private static GeopushManager sInstance;

    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    private GeopushManager() {
    }

    public static synchronized GeopushManager getInstance() {
        if (sInstance == null) {
            sInstance = new GeopushManager();
        }
        return sInstance;
    }

    /**
     * Pings the backend, on a background thread, with an event ("opened", ...) of the geopush of the
     * given id; a failure is only logged.
     */
    public void doGeopushPing(String geopushId, String event) {
        String url = Uri.parse(GBApplication.getAppBaseUrl()).buildUpon().appendEncodedPath("api/geopush/ping").build().toString();
        Map<String, String> params = new HashMap<>();
        params.put("id", Uri.encode(geopushId));
        params.put("event", Uri.encode(event));
        mExecutor.execute(() -> {
            GBNetworkResult result = GBNetworkManager.instance().post(url, params, TIMEOUT_MS, false);
            if (!result.is2XX()) {
                GBLog.w(TAG, "Ping " + event + " of geopush " + geopushId + " failed: " + result.getHTTPCode());
            }
        });
    }
}
