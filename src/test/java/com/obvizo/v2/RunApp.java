/*
 * Runs the app's launch path under Robolectric: builds the launcher activity, waits on the Backend
 * rule until it finishes, then builds whatever activity it started from the recorded intent and
 * idles the main looper. The root screen's visible texts are printed depth-first. Only when the
 * robolectric.graphicsMode system property is NATIVE is the decor view drawn into a bitmap and
 * saved as PNG; otherwise the run ends after the texts.
 */
package com.obvizo.v2;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvizo.v2.core.common.activities.SplashscreenActivity;
import com.obvizo.v2.testing.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The run command (mvn -B test -Prun): starts the app under Robolectric as Android would, from the launcher
 * SplashscreenActivity to the root screen it opens, prints the texts on screen and, with native graphics (the
 * profile sets them where Robolectric has them), writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class RunApp {

    @Rule
    public Backend backend = new Backend();

    @Test
    public void run() throws IOException {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup() takes the activity through create, start, resume and visible, so the splash's
        // own start logic runs as it would on a device.
        Activity splash = Robolectric.buildActivity(SplashscreenActivity.class, launch).setup().get();
        // The settings process fetches the settings images and icons from the backend stand-in first.
        Backend.until(splash::isFinishing);
        // The shadow records started activities instead of launching them; the assertion turns
        // "nothing started" into a clear failure rather than a NullPointerException inside
        // classOf.
        Intent started = shadowOf(splash).getNextStartedActivity();
        assertNotNull("The launcher opened no screen", started);
        // The next screen is built from the very intent the splash sent, so its extras reach it;
        // idling the main looper then runs its posted work before the texts are read.
        Activity root = Robolectric.buildActivity(classOf(started), started).setup().get();
        ShadowLooper.idleMainLooper();

        View screen = root.getWindow().getDecorView();
        System.out.println("=== " + root.getClass().getSimpleName() + ": texts on screen");
        printTexts(screen);

        // Drawing and compressing are attempted only in NATIVE mode; any other mode, including an
        // unset property, stops after the text dump.
        if (!"NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
            System.out.println("=== No native graphics on this machine: no screenshot");
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 is ignored by the compressor.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("=== Screen written to " + png.getAbsolutePath());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            // The class is loaded by the name in the intent's component; a name that doesn't
            // resolve becomes an AssertionError so run() needs no checked exception for it.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * isShown() is false if the view or any ancestor is hidden, so a hidden group prunes its whole
     * subtree; empty TextViews are skipped and children are visited in index order.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
