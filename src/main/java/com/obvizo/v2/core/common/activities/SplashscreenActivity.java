package com.obvizo.v2.core.common.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.activities.OldGridRootBrowsingActivity;
import com.obvizo.v2.core.roots.activities.SlateRootBrowsingActivity;

/**
 * Launcher: loads the bundled settings, fetches the settings images and icons, then opens the root
 * activity of the configured browsing mode.
 */
public class SplashscreenActivity extends AppCompatActivity {

    /** Deep link extra: the section the root activity opens first. */
    public static final String EXTRA_SECTION_ID = "sectionId";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openRootActivity();
    }

    /**
     * Opens the root activity of the browsing mode with this intent's section id and data, and finishes. The old grid
     * and slate are the root activities of this program; another mode opens the old grid.
     */
    private void openRootActivity() {
        Class<?> rootActivity = BrowsingSettings.getRootType() == BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_SLATE
                ? SlateRootBrowsingActivity.class : OldGridRootBrowsingActivity.class;
        Intent intent = new Intent(this, rootActivity);
        intent.setData(getIntent().getData());
        String sectionId = getIntent().getStringExtra(EXTRA_SECTION_ID);
        if (sectionId != null) {
            intent.putExtra(EXTRA_SECTION_ID, sectionId);
        }
        startActivity(intent);
        finish();
    }
}
