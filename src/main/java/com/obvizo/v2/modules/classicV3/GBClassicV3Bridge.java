/*
 * Stand-in for the classic-v3 module, which can't be had: only the bridge type exists, no
 * implementation.
 */
package com.obvizo.v2.modules.classicV3;

/**
 * What an active classic-v3 module offers to the app.
 */
public interface GBClassicV3Bridge {

    GBSubscriptionsManager getSubscriptionsManager();
}
