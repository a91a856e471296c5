package com.obvizo.v2.core.users.data

/**
 * What the user's account allows.
 */
object GBApiUserHelper {

    /**
     * No subscription can be had in this app (the classic-v3 module is a stand-in that is not
     * active), so ads are never disabled for the user.
     */
    fun isAdsDisabledForUser(): Boolean = false

    /**
     * The classic-v3 module is a stand-in that is not active, so no user is a classic-v3 user.
     */
    fun isClassicV3(): Boolean = false
}
