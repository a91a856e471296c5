package com.obvizo.v2.core.common.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Launcher: loads the bundled settings, fetches the settings images and icons, then opens the root
 * activity of the configured browsing mode.
 */
public class SplashscreenActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        throw new UnsupportedOperationException("not joined yet");
    }
}
