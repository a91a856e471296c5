/*
 * Stand-in for the commerce module, which can't be had: the module is not active.
 */
package com.obvizo.v2.modules.commerce;

/**
 * Entry point of the commerce module (stand-in: not active).
 */
public class GBCommerceModuleManager {

    private static GBCommerceModuleManager sInstance;

    private GBCommerceModuleManager() {
    }

    public static synchronized GBCommerceModuleManager getInstance() {
        if (sInstance == null) {
            sInstance = new GBCommerceModuleManager();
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
    public GBCommerceBridge getBridgeImplementation() {
        return null;
    }
}
