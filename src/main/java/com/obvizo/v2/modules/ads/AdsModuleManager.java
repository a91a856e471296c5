/*
 * Stand-in for the ads module, which can't be had: the module is not active.
 */
package com.obvizo.v2.modules.ads;

/**
 * Entry point of the ads module (stand-in: not active).
 */
public class AdsModuleManager {

    private static AdsModuleManager sInstance;

    private AdsModuleManager() {
    }

    public static synchronized AdsModuleManager getInstance() {
        if (sInstance == null) {
            sInstance = new AdsModuleManager();
        }
        return sInstance;
    }

    public boolean isModuleActivated() {
        return false;
    }

    /**
     * The bridge of an active module; callers check isModuleActivated() first. The module is not
     * active, so there is no bridge: null.
     */
    public AdsModuleBridge getBridgeImplementation() {
        return null;
    }
}
