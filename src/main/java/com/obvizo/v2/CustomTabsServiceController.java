package com.obvizo.v2;

import android.content.Context;

/**
 * Binds the app to a browser's custom tabs service.
 */
public class CustomTabsServiceController {

    private static CustomTabsServiceController sInstance;

    public static synchronized CustomTabsServiceController instance() {
        if (sInstance == null) {
            sInstance = new CustomTabsServiceController();
        }
        return sInstance;
    }

    public void bindCustomTabsService(Context context) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void unbindCustomTabsService(Context context) {
        throw new UnsupportedOperationException("not joined yet");
    }
}
