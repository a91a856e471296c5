/*
 * A lazily created singleton. startTracking and stopTracking flip the only state it holds, but the
 * extern-stats and event methods never read that flag, so they log even while tracking is off.
 */
package com.obvizo.v2.core.data.stats;

import android.app.Activity;

import com.obvizo.v2.core.common.utils.GBLog;

/**
 * Stand-in for the statistics services, which this program can't have: it keeps whether tracking is on and
 * only logs what would be sent.
 */
public class StatsManager {

    private static final String TAG = "StatsManager";

    private static StatsManager sInstance;

    /**
     * False until startTracking is called, so a new instance starts untracked.
     */
    private boolean mIsTracking;

    public static synchronized StatsManager getInstance() {
        if (sInstance == null) {
            sInstance = new StatsManager();
        }
        return sInstance;
    }

    public boolean getIfStatManagerIsTracking() {
        return mIsTracking;
    }

    public void startTracking() {
        mIsTracking = true;
        GBLog.d(TAG, "tracking started");
    }

    public void stopTracking() {
        mIsTracking = false;
        GBLog.d(TAG, "tracking stopped");
    }

    public void startTrackingExternStats(Activity activity) {
        // Uses only the activity's simple class name; a null activity throws NullPointerException
        // here.
        GBLog.d(TAG, "extern stats started for " + activity.getClass().getSimpleName());
    }

    public void stopTrackingExternStats(Activity activity) {
        GBLog.d(TAG, "extern stats stopped for " + activity.getClass().getSimpleName());
    }

    public void trackEvent(String category, String action, String label) {
        // String concatenation prints null arguments as "null" instead of failing.
        GBLog.d(TAG, "event " + category + " / " + action + " / " + label);
    }
}
