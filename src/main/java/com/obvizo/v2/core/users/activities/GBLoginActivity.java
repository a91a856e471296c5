/*
 * Stand-in for the sign-in, whose account service can't be had: the screen marks the user signed in
 * (GBAppUser.setSignedIn) without any account check.
 */
package com.obvizo.v2.core.users.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.obvizo.v2.R;
import com.obvizo.v2.core.users.data.GBAppUser;

/**
 * Sign-in screen (stand-in): its button signs the user in and finishes with RESULT_OK.
 */
public class GBLoginActivity extends AppCompatActivity {

    /**
     * Opens the sign-in screen for a result delivered to the fragment with the given request code.
     */
    public static void startActivityFromFragment(Activity activity, Fragment fragment, int requestCode) {
        fragment.startActivityForResult(new Intent(activity, GBLoginActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.users_login_activity);
        findViewById(R.id.btnLoginSignIn).setOnClickListener(v -> {
            GBAppUser.instance().setSignedIn(true);
            setResult(RESULT_OK);
            finish();
        });
    }
}
