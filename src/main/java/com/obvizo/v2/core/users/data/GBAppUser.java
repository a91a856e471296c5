package com.obvizo.v2.core.users.data;

/**
 * The user of the app. Signed in only once GBLoginActivity (a stand-in sign-in) has marked it; the
 * state lives for the process.
 */
public class GBAppUser {

    private static GBAppUser sInstance;

    private volatile boolean mSignedIn = false;

    private GBAppUser() {
    }

    public static synchronized GBAppUser instance() {
        if (sInstance == null) {
            sInstance = new GBAppUser();
        }
        return sInstance;
    }

    /**
     * Whether the user is signed in.
     */
    public boolean isValidClassicUser() {
        return mSignedIn;
    }

    /**
     * Called by GBLoginActivity.
     */
    public void setSignedIn(boolean signedIn) {
        mSignedIn = signedIn;
    }
}
