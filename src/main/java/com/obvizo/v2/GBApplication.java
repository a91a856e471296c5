package com.obvizo.v2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.obvizo.v2.core.data.images.cache.ImageCache;
import com.obvizo.v2.core.data.images.cache.ImageCacheManager;
import com.obvizo.v2.core.data.models.GBWindowInsets;
import com.obvizo.v2.data.Settings;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * The application: reads the bundled settings once and keeps the app-wide state the screens share.
 */
public class GBApplication extends Application {

    private static final String SETTINGS_ASSET = "settings.json";
    /** Folder of the app's files where the settings images and icons are cached. */
    private static final String SETTINGS_IMAGES_DIR = "settings_images";

    private static Context sAppContext;
    private static String sAppBaseUrl;
    private static volatile boolean sInterruptSettingsProcess;
    private static int sNavigationDepth;
    private static int sStartedActivitiesCounter;
    private static WeakReference<Activity> sForegroundActivity = new WeakReference<>(null);
    private static final MutableLiveData<GBWindowInsets> sSystemAndCutoutInsets = new MutableLiveData<>();

    @Override
    public void onCreate() {
        super.onCreate();
        sAppContext = getApplicationContext();
        ImageCacheManager.mSettingsImageCache = new ImageCache(new File(getFilesDir(), SETTINGS_IMAGES_DIR));

        try (InputStream in = getAssets().open(SETTINGS_ASSET)) {
            Settings.init(new ObjectMapper().readTree(in));
        } catch (IOException e) {
            throw new IllegalStateException("The bundled " + SETTINGS_ASSET + " can't be read", e);
        }

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // The insets of the system bars and cutout, as the window of the activity gets them.
                ViewCompat.setOnApplyWindowInsetsListener(activity.getWindow().getDecorView(), (view, insets) -> {
                    Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
                    sSystemAndCutoutInsets.setValue(new GBWindowInsets(bars.top, bars.bottom));
                    return ViewCompat.onApplyWindowInsets(view, insets);
                });
            }

            @Override
            public void onActivityResumed(Activity activity) {
                sForegroundActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (sForegroundActivity.get() == activity) {
                    sForegroundActivity = new WeakReference<>(null);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public static Context getAppContext() {
        return sAppContext;
    }

    /**
     * The backend base URL: the top-level "appBaseUrl" of the settings, unless setAppBaseUrl gave another one.
     */
    public static String getAppBaseUrl() {
        if (sAppBaseUrl != null) {
            return sAppBaseUrl;
        }
        return Settings.getRoot().path("appBaseUrl").asText();
    }

    /**
     * Points the app at another backend (the local stub server of the tests and of the run command).
     */
    public static void setAppBaseUrl(String appBaseUrl) {
        sAppBaseUrl = appBaseUrl;
    }

    public static void initNavigationDepth(int navigationDepth) {
        sNavigationDepth = navigationDepth;
    }

    /** The system bar and display cutout insets of the window shown last; no value until a window got insets. */
    public static LiveData<GBWindowInsets> getSystemAndCutoutInsetsLiveData() {
        return sSystemAndCutoutInsets;
    }

    /** Called when a screen starts; with decrementCounter it tells when the app goes to the background. */
    public static void incrementCounter() {
        sStartedActivitiesCounter++;
    }

    public static void decrementCounter() {
        sStartedActivitiesCounter--;
    }

    /** The number of started screens counted: 0 means the app is in the background. */
    public static int getCounterStateForBackground() {
        return sStartedActivitiesCounter;
    }

    /** The resumed activity, or null when none is. */
    public static Activity getForegroundActivity() {
        return sForegroundActivity.get();
    }

    /** Prefix of the app's preference files; empty, as this app is no sandbox (preview) app. */
    public static String getSandboxDirPrefix() {
        return "";
    }

    /** This build is the app itself, not the sandbox app that previews other apps' settings. */
    public static boolean isSandboxApp() {
        return false;
    }

    /** This build talks to the backend of its settings, not to a staging one. */
    public static boolean isStaging() {
        return false;
    }

    /**
     * Whether a failed settings image or icon download stops the settings process. Not unless
     * setInterruptSettingsProcess(true) was called: by default a missing image is left out and the other ones are
     * still fetched.
     */
    public static boolean shouldInterruptSettingsProcess() {
        return sInterruptSettingsProcess;
    }

    public static void setInterruptSettingsProcess(boolean interruptSettingsProcess) {
        sInterruptSettingsProcess = interruptSettingsProcess;
    }
}
