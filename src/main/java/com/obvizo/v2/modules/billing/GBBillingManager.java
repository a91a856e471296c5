/*
 * Stand-in for in-app billing, which this app doesn't have: nobody is subscribed. Only a test's own call may say
 * otherwise.
 */
package com.obvizo.v2.modules.billing;

import androidx.annotation.VisibleForTesting;

/**
 * Subscription state of the user, asked before subscribers-only content plays.
 */
public final class GBBillingManager {

    private static boolean sSubscribed;

    private GBBillingManager() {
    }

    public static boolean isSubscribed() {
        return sSubscribed;
    }

    @VisibleForTesting
    public static void setSubscribedForTest(boolean subscribed) {
        sSubscribed = subscribed;
    }
}
