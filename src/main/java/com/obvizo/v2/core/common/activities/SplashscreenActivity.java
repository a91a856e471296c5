package com.obvizo.v2.core.common.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.data.images.GBImageLoader;
import com.obvizo.v2.core.data.images.plugins.DownloadSettingsIconsPlugin;
import com.obvizo.v2.core.data.images.plugins.DownloadSettingsImagePlugin;
import com.obvizo.v2.core.data.images.plugins.GBUrlHelper;
import com.obvizo.v2.core.data.images.plugins.WebsiteUrl;
import com.obvizo.v2.core.data.settingsfocalpoint.SettingsFocalPointImagesManager;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.activities.OldGridRootBrowsingActivity;
import com.obvizo.v2.core.roots.activities.SlateRootBrowsingActivity;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Launcher: loads the bundled settings, fetches the settings images and icons, then opens the root
 * activity of the configured browsing mode.
 */
public class SplashscreenActivity extends AppCompatActivity implements
        DownloadSettingsImagePlugin.OnDownloadSettingsListener, DownloadSettingsIconsPlugin.OnDownloadSettingsIconListener {

    private static final String TAG = "SplashscreenActivity";

    /** Deep link extra: the section the root activity opens first. */
    public static final String EXTRA_SECTION_ID = "sectionId";

    private ProgressBar mProgress;
    /** Set when a download failed while GBApplication.shouldInterruptSettingsProcess() was true. */
    private volatile boolean mSettingsProcessInterrupted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splashscreen);
        mProgress = findViewById(R.id.splash_progress);
        new Thread(this::runSettingsProcess, "settings-process").start();
    }

    /**
     * The settings process, off the main thread: fetches the images named by the settings, then, unless a failure
     * interrupted the process, the settings icons into the settings image cache; then opens the root activity.
     */
    private void runSettingsProcess() {
        JsonNode settings = Settings.getRoot();
        SettingsFocalPointImagesManager.getInstance().fetchSettingsImageIds(settings);
        Map<String, String> images = absoluteToRelativeUrls(SettingsFocalPointImagesManager.getInstance().getSettingsImageIds());
        List<String> iconUrls = new ArrayList<>();
        JsonNode iconsSettings = Settings.getGbsettingsIcons();
        if (iconsSettings != null) {
            iconsSettings.forEach(url -> iconUrls.add(url.asText()));
        }
        Map<String, String> icons = absoluteToRelativeUrls(iconUrls);
        runOnUiThread(() -> mProgress.setMax(images.size() + icons.size()));

        new GBImageLoader(null, null, new DownloadSettingsImagePlugin(settings, images, this, true)).load();
        if (mSettingsProcessInterrupted) {
            GBLog.w(TAG, "Settings process interrupted by a failed image download");
        } else {
            new GBImageLoader(null, null, new DownloadSettingsIconsPlugin(icons, this, true)).load();
        }
        runOnUiThread(this::openRootActivity);
    }

    /** The absolute URL of each settings URL mapped to the settings URL, its relative path in the cache. */
    private static Map<String, String> absoluteToRelativeUrls(Iterable<String> urls) {
        Map<String, String> map = new LinkedHashMap<>();
        for (String url : urls) {
            map.put(new GBUrlHelper().getAbsoluteWebsiteLinkUrl(new WebsiteUrl(url)), url);
        }
        return map;
    }

    @Override
    public void progressIncrementation(int incrementProgress) {
        runOnUiThread(() -> mProgress.incrementProgressBy(incrementProgress));
    }

    @Override
    public void onImageDownloadFailed() {
        mSettingsProcessInterrupted = true;
    }

    @Override
    public void onIconDownloadFailed() {
        mSettingsProcessInterrupted = true;
    }

    /** Opens the root activity of the browsing mode with this intent's section id and data, and finishes. */
    private void openRootActivity() {
        startActivity(newRootActivityIntent(this, getIntent().getStringExtra(EXTRA_SECTION_ID)).setData(getIntent().getData()));
        finish();
    }

    /**
     * An intent for the root activity of the browsing mode, opening sectionId first unless it is null. The old grid
     * and slate are the root activities of this program; another mode opens the old grid.
     */
    public static Intent newRootActivityIntent(Context context, String sectionId) {
        Class<?> rootActivity = BrowsingSettings.getRootType() == BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_SLATE
                ? SlateRootBrowsingActivity.class : OldGridRootBrowsingActivity.class;
        Intent intent = new Intent(context, rootActivity);
        if (sectionId != null) {
            intent.putExtra(EXTRA_SECTION_ID, sectionId);
        }
        return intent;
    }
}
