/*
 * Exercises the two settings download plugins and the blur plugin through GBImageLoader against
 * the Backend rule's server. Each plugin is given a map from absolute URL to relative path; its
 * effect is read back from the settings image cache and compared byte for byte with the served
 * file. A Recorder collects progress and failure callbacks. The tests check two behaviours: under
 * six files, downloads go one by one and skip files already cached, while six or more first go
 * through a batch pass that compares dates. The process-wide interrupt flag decides whether a
 * failure stops the run, and @After resets it so no test leaks it into the next.
 */
package com.obvizo.v2.core.data.images.plugins;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.stubs.backend.BackendServer;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.activities.SplashscreenActivity;
import com.obvizo.v2.core.data.images.GBImageLoader;
import com.obvizo.v2.core.data.images.cache.ImageCacheManager;
import com.obvizo.v2.core.data.images.models.GBImageData;
import com.obvizo.v2.core.data.settingsfocalpoint.SettingsFocalPointImagesManager;
import com.obvizo.v2.core.roots.activities.OldGridRootBrowsingActivity;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.testing.Backend;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The start fetching the settings images and icons, the download plugins against the backend stand-in, and the blur plugin. */
@RunWith(RobolectricTestRunner.class)
public class SettingsImagesDownloadTest {

    /**
     * Marker bytes written into seeded cache files; if a file still holds them afterwards, the
     * plugin did not download it again.
     */
    private static final byte[] OLD = "old copy".getBytes(StandardCharsets.UTF_8);

    @Rule
    public Backend backend = new Backend();

    @After
    public void resetInterrupt() {
        // The interrupt flag is static application state; leaving it set would make later failures
        // stop runs in other tests.
        GBApplication.setInterruptSettingsProcess(false);
    }

    /** Records what a download plugin reports. */
    private static class Recorder implements DownloadSettingsImagePlugin.OnDownloadSettingsListener,
            DownloadSettingsIconsPlugin.OnDownloadSettingsIconListener {
        /**
         * Sum of every increment reported, so it equals the number of files the plugin counted as
         * done.
         */
        int progress;
        /**
         * Image and icon failures share one counter, so the same assertions fit both plugins.
         */
        int failures;

        @Override
        public void progressIncrementation(int incrementProgress) {
            progress += incrementProgress;
        }

        @Override
        public void onImageDownloadFailed() {
            failures++;
        }

        @Override
        public void onIconDownloadFailed() {
            failures++;
        }
    }

    /**
     * Keys are absolute URLs built as the app builds them, and values are the relative paths the
     * cache uses. A LinkedHashMap keeps the given order, and a repeated path overwrites its
     * earlier entry.
     */
    private static Map<String, String> urls(String... relativeUrls) {
        Map<String, String> map = new LinkedHashMap<>();
        for (String relativeUrl : relativeUrls) {
            map.put(new GBUrlHelper().getAbsoluteWebsiteLinkUrl(new WebsiteUrl(relativeUrl)), relativeUrl);
        }
        return map;
    }

    private static Recorder run(boolean icons, Map<String, String> map) {
        Recorder recorder = new Recorder();
        // Only the image plugin takes the settings root; both get the same map and recorder.
        AbsBaseImagePlugin plugin = icons
                ? new DownloadSettingsIconsPlugin(map, recorder, true)
                : new DownloadSettingsImagePlugin(Settings.getRoot(), map, recorder, true);
        // With no URL and no fallback bitmap the loader returns null, so the plugin's work shows
        // only through the cache and the recorder.
        assertNull(new GBImageLoader(null, null, plugin).load());
        return recorder;
    }

    private static File cached(String relativeUrl) {
        return ImageCacheManager.mSettingsImageCache.getFile(relativeUrl, false);
    }

    private static void cache(String relativeUrl, long lastModified) throws IOException {
        File file = cached(relativeUrl);
        // The cache folder may not exist yet. setLastModified returns false when it fails, and a
        // failure would leave the date comparison untested.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), OLD);
        assertTrue(file.setLastModified(lastModified));
    }

    private byte[] served(String relativeUrl) throws IOException {
        return Files.readAllBytes(backend.server.filesDir().resolve(relativeUrl));
    }

    private long servedTime(String relativeUrl) {
        return backend.server.filesDir().resolve(relativeUrl).toFile().lastModified();
    }

    private void assertFetched(String relativeUrl) throws IOException {
        // The relative path is the assertion message, so a failure names the file.
        assertArrayEquals(relativeUrl, served(relativeUrl), Files.readAllBytes(cached(relativeUrl).toPath()));
    }

    private static void assertKept(String relativeUrl) throws IOException {
        assertArrayEquals(relativeUrl, OLD, Files.readAllBytes(cached(relativeUrl).toPath()));
    }

    @Test
    public void theStartFetchesTheSettingsImagesAndIconsAndTheMenuShowsThem() throws IOException {
        // The splash finishes once the downloads are done. A progress bar at 20 of 20 matches the
        // 15 images plus 5 icons.
        Activity splash = Robolectric.buildActivity(SplashscreenActivity.class).setup().get();
        Backend.until(splash::isFinishing);
        ProgressBar progress = splash.findViewById(R.id.splash_progress);
        assertEquals(20, progress.getMax());
        assertEquals(20, progress.getProgress());
        // Every image and icon the settings name (15 and 5).
        List<JsonNode> urls = Settings.getRoot().findValues("imageUrl");
        Settings.getGbsettingsIcons().forEach(urls::add);
        for (JsonNode url : urls) {
            assertFetched(url.asText());
        }

        Intent started = shadowOf(splash).getNextStartedActivity();
        // The root screen is built from the intent the splash started, so it reads the cache the
        // splash filled.
        Activity root = Robolectric.buildActivity(OldGridRootBrowsingActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        // The home icon of the menu is the served green house, not the brown placeholder.
        View home = find(root.findViewById(R.id.root_menu_view), "Home");
        // The icon is taken as the first child of the label's parent.
        ImageView icon = (ImageView) ((ViewGroup) home.getParent()).getChildAt(0);
        // An opaque green pixel at (24, 30) shows that the downloaded icon was drawn, not the
        // placeholder.
        assertEquals(0xFF4CAF50, ((BitmapDrawable) icon.getDrawable()).getBitmap().getPixel(24, 30));
    }

    /**
     * Depth-first search that returns the first TextView whose text equals the given string, or
     * null if there is none. contentEquals compares the CharSequence, so styled text also matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // The loop condition ends at once for a view that is not a group.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void fewerThanSixFilesGoOneByOneAndSkipCachedOnes() throws IOException {
        // A stale copy is kept too: only the batch pass compares dates.
        cache("images/icon_home.png", 0);
        // Three files is under six, so this takes the one-by-one path. The stale home icon is
        // kept. Progress is 2 because only the two downloads report progress.
        Recorder images = run(false, urls("images/logo.png", "images/icon_home.png", "images/icon_live.png"));
        assertFetched("images/logo.png");
        assertKept("images/icon_home.png");
        assertFetched("images/icon_live.png");
        assertEquals(2, images.progress);
        assertEquals(0, images.failures);
        // A downloaded image's relative path is also registered with the focal-point images
        // manager.
        assertTrue(SettingsFocalPointImagesManager.getInstance().getSettingsImageIds().contains("images/logo.png"));

        cache("icons/share.png", 0);
        Recorder icons = run(true, urls("icons/close_big.png", "icons/share.png", "icons/shopping_cart.png"));
        assertFetched("icons/close_big.png");
        assertKept("icons/share.png");
        assertFetched("icons/shopping_cart.png");
        assertEquals(2, icons.progress);
    }

    @Test
    public void moreThanFiveFilesFetchOnlyNewerOnesThroughPublishedFiles() throws IOException {
        // Six files makes the plugin use the batch pass.
        String[] files = {"images/logo.png", "images/icon_home.png", "images/icon_live.png", "images/icon_maps.png",
                "images/icon_loyalty.png", "icons/close_big.png"};
        for (boolean icons : new boolean[]{false, true}) {
            for (String file : files) {
                // Clears what the previous iteration downloaded, so both plugins start from the
                // same cache.
                cached(file).delete();
            }
            // The home icon is cached 60 s older than the served file, so it is downloaded again;
            // the live icon is 60 s newer, so it is kept.
            cache("images/icon_home.png", servedTime("images/icon_home.png") - 60_000);
            cache("images/icon_live.png", servedTime("images/icon_live.png") + 60_000);

            Recorder recorder = run(icons, urls(files));

            assertFetched("images/icon_home.png");
            assertKept("images/icon_live.png");
            for (String file : new String[]{"images/logo.png", "images/icon_maps.png", "images/icon_loyalty.png",
                    "icons/close_big.png"}) {
                assertFetched(file);
            }
            // Each published line counts once; the one-by-one pass after it finds every file cached.
            assertEquals(files.length, recorder.progress);
            // Every file ends as fetched or kept, and none fails.
            assertEquals(0, recorder.failures);
        }
    }

    @Test
    public void notFoundIsAFailureThatStopsOnlyWithInterruptSet() throws IOException {
        // Both plugins are run with the same expectations.
        for (boolean icons : new boolean[]{false, true}) {
            cached("images/logo.png").delete();
            GBApplication.setInterruptSettingsProcess(false);
            // With the flag off, a missing file is skipped: nothing is cached for it, no failure
            // is reported, and it still counts as progress, giving 2.
            Recorder goesOn = run(icons, urls("images/missing.png", "images/logo.png"));
            assertFalse(cached("images/missing.png").exists());
            assertFetched("images/logo.png");
            assertEquals(2, goesOn.progress);
            assertEquals(0, goesOn.failures);

            cached("images/logo.png").delete();
            GBApplication.setInterruptSettingsProcess(true);
            // With the flag on, the missing file reports one failure and ends the run before the
            // logo, so there is no progress and no logo in the cache.
            Recorder stops = run(icons, urls("images/missing.png", "images/logo.png"));
            assertEquals(1, stops.failures);
            assertEquals(0, stops.progress);
            assertFalse(cached("images/logo.png").exists());
        }
    }

    @Test
    public void aServerErrorIsNeverCachedAndWithInterruptSetItStopsTheBatchPass() {
        // The server answers 500 for the logo only; every other file is served normally.
        backend.server.route("/images/logo.png", request -> BackendServer.Response.text(500, "down"));
        String[] files = {"images/logo.png", "images/icon_home.png", "images/icon_live.png", "images/icon_maps.png",
                "images/icon_loyalty.png", "icons/close_big.png"};
        for (boolean icons : new boolean[]{false, true}) {
            GBApplication.setInterruptSettingsProcess(false);
            // Neither the one-by-one run nor the six-file run writes the error body to the cache.
            run(icons, urls("images/logo.png"));
            assertFalse(cached("images/logo.png").exists());
            run(icons, urls(files));
            assertFalse(cached("images/logo.png").exists());

            for (String file : files) {
                cached(file).delete();
            }
            // With the flag on, the batch run stops at the failing logo with one failure, so the
            // home icon is never fetched.
            GBApplication.setInterruptSettingsProcess(true);
            Recorder stops = run(icons, urls(files));
            assertEquals(1, stops.failures);
            assertFalse(cached("images/icon_home.png").exists());
        }
    }

    @Test
    public void blurReplacesTheLoadedBitmapKeepingFormatAndDefaultFlag() {
        // The blurred result keeps the PNG format and is not marked as default data.
        String logo = new GBUrlHelper().getAbsoluteWebsiteLinkUrl(new WebsiteUrl("images/logo.png"));
        GBImageData plain = new GBImageLoader(logo, null).load();
        GBImageData blurred = new GBImageLoader(logo, null, new BlurImagePlugin()).load();
        assertEquals(Bitmap.CompressFormat.PNG, blurred.mFileFormat);
        assertFalse(blurred.mIsDefaultData);
        // The logo is a yellow bar with a clear margin of 4 px: the blur spreads it into the margin.
        assertEquals(0, Color.alpha(plain.mBitmap.getPixel(2, 24)));
        assertTrue(Color.alpha(blurred.mBitmap.getPixel(2, 24)) > 0);

        // An 8×8 fallback with one red corner and no URL makes the loader fall back on the bitmap.
        Bitmap fallback = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        fallback.setPixel(0, 0, Color.RED);
        BlurImagePlugin blur = new BlurImagePlugin();
        GBImageData data = new GBImageLoader(null, fallback, blur).load();
        // The plugin reaches the loader's image data, and that same object is what load returns.
        assertSame(data, blur.mImageLoader.mImageData);
        // The blur writes into a new bitmap: the result is flagged as default and has no file
        // format. The red corner of the fallback is unchanged, while the blur has spread colour to
        // the opposite corner (7, 7).
        assertNotSame(fallback, data.mBitmap);
        assertTrue(data.mIsDefaultData);
        assertNull(data.mFileFormat);
        assertEquals(Color.RED, fallback.getPixel(0, 0));
        assertTrue(Color.alpha(data.mBitmap.getPixel(7, 7)) > 0);
    }
}
