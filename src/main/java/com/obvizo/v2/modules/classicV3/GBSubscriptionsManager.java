/*
 * Stand-in for the classic-v3 module, which can't be had: only the type exists, no implementation.
 */
package com.obvizo.v2.modules.classicV3;

import androidx.lifecycle.LiveData;

import java.util.List;

/**
 * Subscriptions of the user in an active classic-v3 module.
 */
public interface GBSubscriptionsManager {

    LiveData<List<String>> getUserSubscriptionsLiveData();
}
