/*
 * A lazily created, process-wide singleton whose login check just reads the signed-in flag that
 * GBAppUser holds.
 */
package com.obvizo.v2.core.users.data;

/**
 * Sign-in state of the user, as GBAppUser keeps it.
 */
public class GBApiUserManager {

    private static GBApiUserManager sInstance;

    private GBApiUserManager() {
    }

    public static synchronized GBApiUserManager instance() {
        if (sInstance == null) {
            sInstance = new GBApiUserManager();
        }
        return sInstance;
    }

    /**
     * Holds no flag of its own, so it follows every setSignedIn call at once.
     */
    public boolean isLoggedIn() {
        return GBAppUser.instance().isValidClassicUser();
    }
}
