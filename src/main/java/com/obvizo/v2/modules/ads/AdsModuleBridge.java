/*
 * Stand-in for the ads module, which can't be had: only the bridge type exists, no implementation.
 */
package com.obvizo.v2.modules.ads;

/**
 * What an active ads module offers to the app.
 */
public interface AdsModuleBridge {

    NativeAdsManager getNativeAdsManagerInstance();
}
