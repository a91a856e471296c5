/*
 * Stand-in for the ads module, which can't be had: only the type exists, no implementation.
 */
package com.obvizo.v2.modules.ads;

/**
 * Native ads of an active ads module.
 */
public abstract class NativeAdsManager {

    public abstract void refreshAds();

    public abstract boolean shouldDisplayNativeAds(String sectionId);
}
