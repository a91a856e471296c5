/*
 * Stand-in for the ads module, which can't be had: the module is not active, so no ad is ever
 * reported.
 */
package com.obvizo.v2.modules.ads.interfaces;

import android.view.View;

/**
 * Told about the ad banner of a screen.
 */
public interface AdsManagerListener {

    void onAdExists(View adView);

    void onAdFailed();

    void onCloseAd();
}
