/*
 * Stand-in for the sign-in, whose account service can't be had: the screen marks the user signed in
 * (GBAppUser.setSignedIn) without any account check.
 */
package com.obvizo.v2.core.users.activities;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/**
 * Sign-in screen (stand-in).
 */
public class GBLoginActivity extends AppCompatActivity {

    /**
     * Opens the sign-in screen for a result delivered to the fragment with the given request code.
     */
    public static void startActivityFromFragment(Activity activity, Fragment fragment, int requestCode) {
        throw new UnsupportedOperationException("not joined yet");
    }
}
