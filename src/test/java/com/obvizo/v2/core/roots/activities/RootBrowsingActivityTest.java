/*
 * Starts the app as Android would: SplashscreenActivity with the given intent, then, once it
 * finishes, the root activity class it started, built with that same intent. By default this is
 * the old grid, whose menu opens at start and comes back on back; useSlate switches the settings
 * to the slate root, whose menu starts closed. Tests find menu elements by their shown text, tap
 * them and check the section opened, the menu state and finishing on back or on a navigateToRoot
 * intent. Setup saves the settings and makes the music service unbindable; teardown restores the
 * settings and takes every activity recorded in LAUNCHED down through pause, stop and destroy.
 * Recording notes each section fragment the old grid creates, to check openSectionIdWithCategory.
 */
package com.obvizo.v2.core.roots.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.activities.SplashscreenActivity;
import com.obvizo.v2.core.common.music.MusicService;
import com.obvizo.v2.core.data.models.GBLinkNavigation.GBLinkNavigationType;
import com.obvizo.v2.core.roots.BrowsingSettings.GBBrowsingModeType;
import com.obvizo.v2.core.roots.elements.ElementsFactoryManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.testing.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app started from its launcher opens the old grid (bundled settings) or the slate root screen, whose
 * menu shows the configured elements, opens sections, and is shown and hidden as the settings say.
 */
@RunWith(RobolectricTestRunner.class)
public class RootBrowsingActivityTest {

    /**
     * Serves the settings images, icons and section content the launched screens ask for.
     */
    @Rule
    public Backend backend = new Backend();

    /**
     * Static because launch is static; it is cleared after every test so no controller carries
     * over.
     */
    private static final List<ActivityController<?>> LAUNCHED = new ArrayList<>();

    private JsonNode mBundledSettings;

    @Before
    public void keepSettings() {
        // useSlate replaces the installed settings, so the tree in place before the test is kept
        // to restore.
        mBundledSettings = Settings.getRoot();
        // The live section's screen asks for the music service, which these tests don't run: it can't be bound.
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(
                new ComponentName(RuntimeEnvironment.getApplication(), MusicService.class));
    }

    @After
    public void restoreSettings() {
        Settings.init(mBundledSettings);
        // Gone, their screens (the live one observes the player) don't outlive the test.
        for (ActivityController<?> controller : LAUNCHED) {
            // Stopped and destroyed so no launched screen keeps observing after the test.
            controller.pause().stop().destroy();
        }
        LAUNCHED.clear();
    }

    // ---- Old grid (start open, back to menu, blur)

    @Test
    public void oldGridMenuOpensOnStartWithTheConfiguredElements() {
        AbsRootBrowsingActivity<?> activity = launch(new Intent()).get();

        assertTrue(activity instanceof OldGridRootBrowsingActivity);
        assertTrue(activity.isMenuOpened());
        // Only visible texts, in view tree order, so this list is also the order of the menu
        // elements.
        assertEquals(Arrays.asList("City Radio", "Home", "Live", "Places", "Loyalty", "Coupons", "Website", "My account",
                "Parks", "Podcasts", "(c) City Radio"), texts(menu(activity)));
        assertEquals("home", activity.getCurrentMenuEntry());
    }

    @Test
    public void oldGridTappedElementsOpenTheirSectionOrLink() {
        AbsRootBrowsingActivity<?> activity = launch(new Intent()).get();

        tap(menu(activity), "Live");
        assertEquals("live", activity.getCurrentMenuEntry());
        // The content fragment is tagged with the id of the section shown.
        assertEquals("live", content(activity).getTag());
        assertFalse(activity.isMenuOpened());
        assertEquals(View.GONE, menu(activity).getVisibility());

        // A URL opens the browser; with start-open the menu stays.
        activity.showMenu();
        tap(menu(activity), "Website");
        // An outside URL element starts an ACTION_VIEW intent, not a section.
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.org/", browser.getDataString());
        // Start-open keeps the menu up after a link element.
        assertTrue(activity.isMenuOpened());

        // The login opens the profile section, a module with no screen.
        tap(menu(activity), "My account");
        assertEquals("profile", activity.getCurrentMenuEntry());
        // profile has no screen, so the content shows the fallback message with that section id.
        assertEquals(Arrays.asList("The section profile can't be shown."), texts(content(activity).requireView()));
        assertFalse(activity.isMenuOpened());
    }

    @Test
    public void oldGridCloseCrossHidesAndBackReopensTheMenu() {
        AbsRootBrowsingActivity<?> activity = launch(new Intent()).get();

        // The close cross is inside the menu view.
        menu(activity).findViewById(R.id.iv_root_menu_cross).performClick();
        // Lets the posted hide run before the menu state is read.
        ShadowLooper.idleMainLooper();
        assertFalse(activity.isMenuOpened());

        // With the menu closed, the first back reopens it instead of finishing; only a second
        // back, with the menu open, finishes.
        activity.onBackPressed();
        assertTrue(activity.isMenuOpened());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void oldGridSectionIdExtraOpensThatSectionWithoutTheMenu() {
        // The sectionId extra is passed by the splash to the root activity, which opens that
        // section with the menu hidden.
        AbsRootBrowsingActivity<?> activity = launch(new Intent().putExtra("sectionId", "maps")).get();

        assertEquals("maps", activity.getCurrentMenuEntry());
        assertFalse(activity.isMenuOpened());
        assertEquals(View.GONE, menu(activity).getVisibility());

        // A section the settings don't have.
        activity = launch(new Intent().putExtra("sectionId", "nowhere")).get();
        // An unknown section id still opens content, showing the fallback message.
        assertEquals(Arrays.asList("The section nowhere can't be shown."), texts(content(activity).requireView()));
    }

    @Test
    public void oldGridNavigateToRootReopensTheFirstSectionAndTheMenu() {
        // The controller is kept so a new intent can be delivered to the same activity.
        ActivityController<? extends AbsRootBrowsingActivity<?>> controller = launch(new Intent());
        tap(menu(controller.get()), "Places");
        assertEquals("maps", controller.get().getCurrentMenuEntry());

        // navigateToRoot reopens the first section, home, and reopens the menu since the old grid
        // starts with it open.
        controller.newIntent(new Intent().putExtra("navigateToRoot", true));
        ShadowLooper.idleMainLooper();

        assertEquals("home", controller.get().getCurrentMenuEntry());
        assertTrue(controller.get().isMenuOpened());
    }

    // ---- Slate (closed at start, no back to menu, opacity)

    @Test
    public void slateMenuShowsItsElementsAndOpensTheTappedSection() {
        // Must come before launch: the splash reads the settings to choose the root activity
        // class.
        useSlate();
        AbsRootBrowsingActivity<?> activity = launch(new Intent()).get();

        assertTrue(activity instanceof SlateRootBrowsingActivity);
        assertFalse(activity.isMenuOpened());
        assertEquals("home", activity.getCurrentMenuEntry());

        activity.showMenu();
        assertEquals(View.VISIBLE, menu(activity).getVisibility());
        // The slate's menu lists its own elements in its own order, differing from the old grid's.
        assertEquals(Arrays.asList("Listen", "Live", "Podcasts", "Home", "Places", "Loyalty", "Coupons", "My account",
                "Website", "(c) City Radio"), texts(menu(activity)));

        tap(menu(activity), "Podcasts");
        assertEquals("podcasts", activity.getCurrentMenuEntry());
        assertFalse(activity.isMenuOpened());
        assertEquals(View.GONE, menu(activity).getVisibility());
    }

    @Test
    public void slateCloseCrossAndBackHideTheMenu() {
        useSlate();
        AbsRootBrowsingActivity<?> activity = launch(new Intent()).get();

        activity.showMenu();
        menu(activity).findViewById(R.id.iv_root_menu_cross).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(activity.isMenuOpened());

        activity.showMenu();
        // On the slate back only hides the menu; with it already closed a second back finishes.
        activity.onBackPressed();
        assertFalse(activity.isMenuOpened());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void slateSectionIdExtraAndNavigateToRoot() {
        useSlate();
        // A deep link to live: the slate opens it with the menu closed.
        ActivityController<? extends AbsRootBrowsingActivity<?>> controller = launch(new Intent().putExtra("sectionId", "live"));
        assertEquals("live", controller.get().getCurrentMenuEntry());
        assertFalse(controller.get().isMenuOpened());

        controller.get().showMenu();
        tap(menu(controller.get()), "Podcasts");
        assertEquals("podcasts", controller.get().getCurrentMenuEntry());

        controller.newIntent(new Intent().putExtra("navigateToRoot", true));
        ShadowLooper.idleMainLooper();
        // The first section is the deep link's, the activity's intent; without start-open the menu stays closed.
        assertEquals("live", controller.get().getCurrentMenuEntry());
        // Unlike the old grid, the slate does not reopen the menu on navigateToRoot.
        assertFalse(controller.get().isMenuOpened());
    }

    // ---- openSectionIdWithCategory

    @Test
    public void openSectionIdWithCategoryOpensTheSubsectionOfANumericCategory() {
        // Built directly, not through launch, so Recording is the class under test.
        Recording activity = Robolectric.buildActivity(Recording.class).setup().get();
        // Setup already opened a section on start; clearing leaves only the calls below.
        activity.opened.clear();

        // A menu section: a category that is no number opens the section itself.
        activity.openSectionIdWithCategory("maps", "first");
        // The element's copy is opened on a numeric category; the element keeps its section link.
        activity.openSectionIdWithCategory("maps", "2");
        // "first" is no number, so the section opens at subsection 0; "2" opens subsection 2.
        assertEquals(Arrays.asList("maps/0", "maps/2"), activity.opened);
        // Opening at a category must leave the menu element itself still a section link.
        assertEquals(GBLinkNavigationType.GBLINK_TYPE_SECTION, ElementsFactoryManager.getInstance()
                .findElementBySectionId(GBBrowsingModeType.BROWSING_MODE_OLDGRID, "maps").getLinkNavigation().getType());
        assertFalse(activity.isMenuOpened());

        // Not in the menu: the subsection of a numeric category, the section itself otherwise.
        activity.openSectionIdWithCategory("podcasts", "1");
        activity.openSectionIdWithCategory("podcasts", "first");
        assertEquals(Arrays.asList("maps/0", "maps/2", "podcasts/1", "podcasts/0"), activity.opened);
    }

    /** The old grid root activity, noting the sections it opens as "sectionId/subsectionIndex". */
    public static class Recording extends OldGridRootBrowsingActivity {
        /**
         * Filled by newSectionFragment in call order, as "sectionId/subsectionIndex".
         */
        final List<String> opened = new ArrayList<>();

        @Override
        protected Fragment newSectionFragment(String sectionId, int subsectionIndex) {
            opened.add(sectionId + "/" + subsectionIndex);
            // The real fragment is still created, so the activity goes on showing the section.
            return super.newSectionFragment(sectionId, subsectionIndex);
        }
    }

    // ---- helpers

    /** Starts the launcher with this intent and the root activity it opens, as Android would. */
    @SuppressWarnings("unchecked")
    private static ActivityController<? extends AbsRootBrowsingActivity<?>> launch(Intent intent) {
        // The intent is given to the splash, which passes it on to the root activity it starts.
        Activity splash = Robolectric.buildActivity(SplashscreenActivity.class, intent).setup().get();
        // The settings process fetches the settings images and icons first.
        Backend.until(splash::isFinishing);
        // The root activity intent, carrying the extras of the launch intent.
        Intent started = shadowOf(splash).getNextStartedActivity();
        assertNotNull(started);
        try {
            // The class is read from the started intent, so the test follows whichever root the
            // settings chose.
            Class<? extends AbsRootBrowsingActivity<?>> root =
                    (Class<? extends AbsRootBrowsingActivity<?>>) Class.forName(started.getComponent().getClassName());
            // Built with the started intent, as the splash would have it delivered.
            ActivityController<? extends AbsRootBrowsingActivity<?>> controller = Robolectric.buildActivity(root, started).setup();
            // Recorded so restoreSettings can take it down after the test.
            LAUNCHED.add(controller);
            // Runs posted work such as the menu opening and the first section's fragment.
            ShadowLooper.idleMainLooper();
            return controller;
        } catch (ClassNotFoundException e) {
            // The splash named a class that cannot be loaded.
            throw new AssertionError(e);
        }
    }

    private static void useSlate() {
        // A copy of the current settings with the root type set to slate; restoreSettings puts the
        // saved tree back afterwards.
        ObjectNode settings = Settings.getRoot().deepCopy();
        ((ObjectNode) settings.at("/gbsettings/root")).put("type", "slate");
        Settings.init(settings);
    }

    private static View menu(Activity activity) {
        return activity.findViewById(R.id.root_menu_view);
    }

    private static Fragment content(AbsRootBrowsingActivity<?> activity) {
        // The fragment shown in the root's content container.
        return activity.getSupportFragmentManager().findFragmentById(R.id.root_activity_content);
    }

    /** The texts shown in the view, in the order of the view tree. */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Invisible views are skipped with their whole subtree, and empty texts are left out.
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                texts.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return texts;
    }

    /** Taps the element showing this text. */
    private static void tap(View root, String text) {
        // The first TextView with exactly this text, searched depth first.
        View view = find(root, text);
        assertNotNull("No " + text + " shown", view);
        // Climbs from the text to the nearest ancestor with a click listener, such as the row
        // holding a label.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Runs the work the tap posted before the test reads the result.
        ShadowLooper.idleMainLooper();
    }

    private static View find(View view, String text) {
        // contentEquals compares characters, so styled text matches its plain string.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // No view in this subtree shows the text.
        return null;
    }
}
