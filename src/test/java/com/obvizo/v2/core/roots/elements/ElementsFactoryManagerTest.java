/*
 * Checks that ElementsFactoryManager builds the root, header, body and footer element lists of
 * each browsing mode from the settings held by Settings, with the expected ids, classes, locations
 * and mode. It checks that lookups by element id and by section id return the cached instances
 * until resetElements, and it checks BrowsingUtils' section lookups, which follow the root type
 * named in the settings. It also checks how setMenuBackgroundEffect draws a colour, a gradient,
 * opacity and blur. The factory and Settings are shared state, so setUp captures the bundled root
 * and resets every mode, and tearDown puts that root back and resets again. Tests that edit
 * settings deep-copy the root, call Settings.init, then reset before reading any list.
 */
package com.obvizo.v2.core.roots.elements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.models.GBLinkNavigation.GBLinkNavigationType;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.BrowsingSettings.BrowsingBgEffectType;
import com.obvizo.v2.core.roots.BrowsingSettings.GBBrowsingModeType;
import com.obvizo.v2.core.roots.BrowsingUtils;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem.BrowsingElementLocation;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem.ElementItemType;
import com.obvizo.v2.core.roots.elements.little_swipe.LittleSwipeBrowsingElementClassicLink;
import com.obvizo.v2.core.roots.elements.little_swipe.LittleSwipeBrowsingElementCopyright;
import com.obvizo.v2.core.roots.elements.little_swipe.LittleSwipeBrowsingElementLogin;
import com.obvizo.v2.core.roots.elements.little_swipe.LittleSwipeBrowsingElementLogo;
import com.obvizo.v2.core.roots.elements.oldgrid.OldGridBrowsingElementClassicLink;
import com.obvizo.v2.core.roots.elements.oldgrid.OldGridBrowsingElementCopyright;
import com.obvizo.v2.core.roots.elements.oldgrid.OldGridBrowsingElementLogin;
import com.obvizo.v2.core.roots.elements.oldgrid.OldGridBrowsingElementLogo;
import com.obvizo.v2.core.roots.elements.oldgrid.OldGridBrowsingElementShortcuts;
import com.obvizo.v2.core.roots.elements.slate.SlateBrowsingElementClassicLink;
import com.obvizo.v2.core.roots.elements.slate.SlateBrowsingElementCopyright;
import com.obvizo.v2.core.roots.elements.slate.SlateBrowsingElementLogin;
import com.obvizo.v2.core.roots.elements.slate.SlateBrowsingElementLogo;
import com.obvizo.v2.core.roots.elements.slate.SlateBrowsingElementSeparator;
import com.obvizo.v2.core.roots.elements.slate.SlateBrowsingElementShortcuts;
import com.obvizo.v2.core.roots.elements.slate.SlateBrowsingElementTitleBreak;
import com.obvizo.v2.core.roots.elements.swipe.SwipeBrowsingElementClassicLink;
import com.obvizo.v2.core.roots.elements.swipe.SwipeBrowsingElementCopyright;
import com.obvizo.v2.core.roots.elements.swipe.SwipeBrowsingElementLogin;
import com.obvizo.v2.core.roots.elements.swipe.SwipeBrowsingElementLogo;
import com.obvizo.v2.core.roots.elements.swipe.SwipeBrowsingElementSeparator;
import com.obvizo.v2.core.roots.elements.swipe.SwipeBrowsingElementShortcuts;
import com.obvizo.v2.core.roots.elements.swipe.SwipeBrowsingElementTitleBreak;
import com.obvizo.v2.core.roots.elements.tabbar.TabBarBrowsingElementClassicLink;
import com.obvizo.v2.core.roots.floatingtabbar.bottombar.elements.FloatingTabBarBrowsingElementClassicLink;
import com.obvizo.v2.data.Settings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The menu elements of every browsing mode, built by the factory from the bundled settings, their lookups, and
 * the menu background effects of BrowsingUtils.
 */
@RunWith(RobolectricTestRunner.class)
public class ElementsFactoryManagerTest {

    /**
     * Opaque ARGB colour (top byte FF) passed to every background call, so a faded copy of it
     * always differs from it.
     */
    private static final int COLOR = 0xFF336699;

    /**
     * The manager keeps its built lists between calls, so lists built in one test would leak into
     * the next without the resets in setUp and tearDown.
     */
    private final ElementsFactoryManager factory = ElementsFactoryManager.getInstance();
    /**
     * The root as loaded before any test edits it: the base of every deep copy and the value
     * restored after each test.
     */
    private JsonNode bundledSettings;

    @Before
    public void setUp() {
        // Read before any test edits the settings, so tearDown can restore exactly this root.
        bundledSettings = Settings.getRoot();
        // Drops lists that an earlier test may have built from edited settings.
        resetAllModes();
    }

    @After
    public void tearDown() {
        // Settings.init must come before the reset, so that lists rebuilt afterwards read the
        // bundled root and not a test's edited copy.
        Settings.init(bundledSettings);
        resetAllModes();
    }

    // ---------------------------------------------------------------------------------------------
    // building
    // ---------------------------------------------------------------------------------------------

    @Test
    public void everyModeBuildsItsListsWithTheClassesOfTheMode() {
        // The old grid has no root elements: assertList with no pairs expects an empty list.
        GBBrowsingModeType mode = GBBrowsingModeType.BROWSING_MODE_OLDGRID;
        assertList(factory.getRootListElements(mode), BrowsingElementLocation.ROOT);
        assertList(factory.getHeaderListElements(mode), BrowsingElementLocation.HEADER,
                "og_logo", OldGridBrowsingElementLogo.class);
        assertList(factory.getBodyListElements(mode), BrowsingElementLocation.BODY,
                "og_home", OldGridBrowsingElementClassicLink.class,
                "og_live", OldGridBrowsingElementClassicLink.class,
                "og_maps", OldGridBrowsingElementClassicLink.class,
                "og_loyalty", OldGridBrowsingElementClassicLink.class,
                "og_coupons", OldGridBrowsingElementClassicLink.class,
                "og_website", OldGridBrowsingElementClassicLink.class,
                "og_login", OldGridBrowsingElementLogin.class);
        assertList(factory.getFooterListElements(mode), BrowsingElementLocation.FOOTER,
                "og_shortcuts", OldGridBrowsingElementShortcuts.class,
                "og_copyright", OldGridBrowsingElementCopyright.class);

        // Slate also leaves its root list empty and puts its links in the body, with a title break
        // and a separator between groups.
        mode = GBBrowsingModeType.BROWSING_MODE_SLATE;
        assertList(factory.getRootListElements(mode), BrowsingElementLocation.ROOT);
        assertList(factory.getHeaderListElements(mode), BrowsingElementLocation.HEADER,
                "sl_logo", SlateBrowsingElementLogo.class);
        assertList(factory.getBodyListElements(mode), BrowsingElementLocation.BODY,
                "sl_listen", SlateBrowsingElementTitleBreak.class,
                "sl_live", SlateBrowsingElementClassicLink.class,
                "sl_podcasts", SlateBrowsingElementClassicLink.class,
                "sl_separator", SlateBrowsingElementSeparator.class,
                "sl_home", SlateBrowsingElementClassicLink.class,
                "sl_maps", SlateBrowsingElementClassicLink.class,
                "sl_loyalty", SlateBrowsingElementClassicLink.class,
                "sl_coupons", SlateBrowsingElementClassicLink.class,
                "sl_login", SlateBrowsingElementLogin.class);
        assertList(factory.getFooterListElements(mode), BrowsingElementLocation.FOOTER,
                "sl_shortcuts", SlateBrowsingElementShortcuts.class,
                "sl_copyright", SlateBrowsingElementCopyright.class);

        mode = GBBrowsingModeType.BROWSING_MODE_SWIPE;
        assertList(factory.getHeaderListElements(mode), BrowsingElementLocation.HEADER,
                "sw_logo", SwipeBrowsingElementLogo.class);
        assertList(factory.getBodyListElements(mode), BrowsingElementLocation.BODY,
                "sw_listen", SwipeBrowsingElementTitleBreak.class,
                "sw_live", SwipeBrowsingElementClassicLink.class,
                "sw_separator", SwipeBrowsingElementSeparator.class,
                "sw_maps", SwipeBrowsingElementClassicLink.class,
                "sw_shortcuts", SwipeBrowsingElementShortcuts.class,
                "sw_login", SwipeBrowsingElementLogin.class);
        assertList(factory.getFooterListElements(mode), BrowsingElementLocation.FOOTER,
                "sw_copyright", SwipeBrowsingElementCopyright.class);

        mode = GBBrowsingModeType.BROWSING_MODE_LITTLE_SWIPE;
        assertList(factory.getHeaderListElements(mode), BrowsingElementLocation.HEADER,
                "ls_logo", LittleSwipeBrowsingElementLogo.class);
        assertList(factory.getBodyListElements(mode), BrowsingElementLocation.BODY,
                "ls_live", LittleSwipeBrowsingElementClassicLink.class,
                "ls_home", LittleSwipeBrowsingElementClassicLink.class,
                "ls_login", LittleSwipeBrowsingElementLogin.class);
        assertList(factory.getFooterListElements(mode), BrowsingElementLocation.FOOTER,
                "ls_copyright", LittleSwipeBrowsingElementCopyright.class);

        // Tab bars are the reverse of the menu modes: their links are root elements and their body
        // is empty.
        mode = GBBrowsingModeType.BROWSING_MODE_TABBAR;
        assertList(factory.getRootListElements(mode), BrowsingElementLocation.ROOT,
                "tb_home", TabBarBrowsingElementClassicLink.class,
                "tb_live", TabBarBrowsingElementClassicLink.class,
                "tb_maps", TabBarBrowsingElementClassicLink.class,
                "tb_loyalty", TabBarBrowsingElementClassicLink.class,
                "tb_coupons", TabBarBrowsingElementClassicLink.class);
        assertList(factory.getBodyListElements(mode), BrowsingElementLocation.BODY);

        mode = GBBrowsingModeType.BROWSING_MODE_FLOATINGTABBAR;
        assertList(factory.getRootListElements(mode), BrowsingElementLocation.ROOT,
                "ft_home", FloatingTabBarBrowsingElementClassicLink.class,
                "ft_live", FloatingTabBarBrowsingElementClassicLink.class,
                "ft_maps", FloatingTabBarBrowsingElementClassicLink.class,
                "ft_loyalty", FloatingTabBarBrowsingElementClassicLink.class);
        assertList(factory.getBodyListElements(mode), BrowsingElementLocation.BODY);

        // Each element carries the browsing mode it was built for.
        for (GBBrowsingModeType built : GBBrowsingModeType.values()) {
            // Every mode is walked, including modes whose lists were not checked above, so an
            // element tagged with the wrong mode fails wherever it sits.
            for (List<GBBaseBrowsingElementItem> list : List.of(factory.getRootListElements(built), factory.getHeaderListElements(built),
                    factory.getBodyListElements(built), factory.getFooterListElements(built))) {
                for (GBBaseBrowsingElementItem element : list) {
                    // The element id is the failure message, so a failure names the element.
                    assertEquals(element.getElementId(), built, element.getGbBrowsingModeType());
                }
            }
        }
    }

    @Test
    public void elementTypesAreParsedCaseSensitivelyButTheBagType() {
        // A link type is matched only when its case is exact.
        assertEquals(ElementItemType.GBELEMENT_CLASSIC_LINK, ElementItemType.getElementItemType("GBMenuElementTypeLink"));
        // The bag type is matched whatever its case.
        assertEquals(ElementItemType.GBELEMENT_BAG, ElementItemType.getElementItemType("gbmenuelementtypebag"));
        // The same link type in lower case is not recognised.
        assertEquals(ElementItemType.UNKNOWN, ElementItemType.getElementItemType("gbmenuelementtypelink"));
        // A null type gives UNKNOWN rather than an exception.
        assertEquals(ElementItemType.UNKNOWN, ElementItemType.getElementItemType(null));

        // Through the factory: a bag is an old grid link of type BAG; an unknown type and a type the old grid has no
        // class for (separator) are left out.
        ObjectNode settings = bundledSettings.deepCopy();
        // putArray replaces the old grid's body with an empty array, which is then filled with
        // four entries in order.
        ArrayNode body = ((ObjectNode) oldGridNode(settings).get("elements")).putArray("body");
        // The mixed-case "BAG" suffix only parses because bag types are matched without regard to
        // case.
        body.addObject().put("id", "bag").put("type", "GBMenuElementTypeBAG");
        body.addObject().put("id", "lower").put("type", "gbmenuelementtypelink");
        body.addObject().put("id", "separator").put("type", "GBMenuElementTypeSeparator");
        body.addObject().put("id", "link").put("type", "GBMenuElementTypeLink");
        // Init and then reset are both needed: without the reset the old grid's cached body would
        // be returned unchanged.
        Settings.init(settings);
        factory.resetElements(GBBrowsingModeType.BROWSING_MODE_OLDGRID);

        List<GBBaseBrowsingElementItem> elements = factory.getBodyListElements(GBBrowsingModeType.BROWSING_MODE_OLDGRID);
        // Of the four entries, "lower" (unknown type) and "separator" (no old grid class) are
        // dropped, and the other two keep their order.
        assertList(elements, BrowsingElementLocation.BODY,
                "bag", OldGridBrowsingElementClassicLink.class,
                "link", OldGridBrowsingElementClassicLink.class);
        // The bag is built with the link class but keeps its own element type.
        assertEquals(ElementItemType.GBELEMENT_BAG, elements.get(0).getElementItemType());
        assertEquals(ElementItemType.GBELEMENT_CLASSIC_LINK, elements.get(1).getElementItemType());
        // An element without link gets a link of no type.
        assertEquals(GBLinkNavigationType.GBLINK_TYPE_NONE, elements.get(1).getLinkNavigation().getType());
    }

    // ---------------------------------------------------------------------------------------------
    // lookups
    // ---------------------------------------------------------------------------------------------

    @Test
    public void elementsAreFoundByElementIdAndBySectionId() {
        GBBrowsingModeType oldGrid = GBBrowsingModeType.BROWSING_MODE_OLDGRID;
        // og_maps is index 2 of the old grid body (home, live, maps), and the lookup returns that
        // same instance, not a copy.
        assertSame(factory.getBodyListElements(oldGrid).get(2), factory.findElementByElementId(oldGrid, "og_maps"));
        assertSame(factory.getFooterListElements(oldGrid).get(1), factory.findElementByElementId(oldGrid, "og_copyright"));
        // An id from another mode's lists is not found in this mode.
        assertNull(factory.findElementByElementId(oldGrid, "tb_home"));
        assertNull(factory.findElementByElementId(oldGrid, null));
        // Index 4 of the tab bar root list (home, live, maps, loyalty, coupons) shows that the
        // lookup searches root lists too.
        assertSame(factory.getRootListElements(GBBrowsingModeType.BROWSING_MODE_TABBAR).get(4),
                factory.findElementByElementId(GBBrowsingModeType.BROWSING_MODE_TABBAR, "tb_coupons"));

        // The header logo also leads to "home": the body element comes first.
        assertEquals("og_home", factory.findElementBySectionId(oldGrid, "home").getElementId());
        // The floating tab bar's loyalty element lives in its root list.
        assertEquals("ft_loyalty", factory.findElementBySectionId(GBBrowsingModeType.BROWSING_MODE_FLOATINGTABBAR, "loyalty").getElementId());
        // Shortcut entries are not menu elements of their own.
        assertNull(factory.findElementBySectionId(oldGrid, "podcasts"));
        assertNull(factory.findElementBySectionId(oldGrid, null));

        // The elements are kept until reset, then built again.
        GBBaseBrowsingElementItem maps = factory.findElementByElementId(oldGrid, "og_maps");
        // Two lookups without a reset return the same cached element.
        assertSame(maps, factory.findElementByElementId(oldGrid, "og_maps"));
        factory.resetElements(oldGrid);
        GBBaseBrowsingElementItem rebuilt = factory.findElementByElementId(oldGrid, "og_maps");
        // After the reset a new instance is built from the same settings entry, so it is a
        // different object with the same section.
        assertNotSame(maps, rebuilt);
        assertEquals("maps", rebuilt.getSectionId());
    }

    @Test
    public void tabBarsShowOnlyTheirFirstElementsOnTheRootScreen() {
        // The tab bar has five root elements, and only the first four count as being on the root
        // screen.
        useRootType("tabbar");
        assertEquals(GBBrowsingModeType.BROWSING_MODE_TABBAR, BrowsingSettings.getRootType());
        for (String section : new String[]{"home", "live", "maps", "loyalty"}) {
            assertTrue(section, BrowsingUtils.isSectionOnRootScreen(section));
        }
        // Coupons, the fifth root element, is off the root screen yet is still reached as a
        // navigation element.
        assertFalse(BrowsingUtils.isSectionOnRootScreen("coupons"));
        assertTrue(BrowsingUtils.hasSectionOnNavigationElements("coupons"));
        assertEquals("tb_coupons", BrowsingUtils.getNavigationElementWithSection("coupons"));

        // The floating tab bar has four root elements and shows the first three.
        useRootType("floatingtabbar");
        assertEquals(GBBrowsingModeType.BROWSING_MODE_FLOATINGTABBAR, BrowsingSettings.getRootType());
        for (String section : new String[]{"home", "live", "maps"}) {
            assertTrue(section, BrowsingUtils.isSectionOnRootScreen(section));
        }
        // Loyalty, its fourth, is a navigation element but not on the root screen.
        assertFalse(BrowsingUtils.isSectionOnRootScreen("loyalty"));
        assertTrue(BrowsingUtils.hasSectionOnNavigationElements("loyalty"));
        // Coupons is not among the floating tab bar's elements at all, so both lookups fail.
        assertFalse(BrowsingUtils.hasSectionOnNavigationElements("coupons"));
        assertNull(BrowsingUtils.getNavigationElementWithSection("coupons"));
    }

    @Test
    public void otherModesLookSectionsUpInTheirWholeBody() {
        // With unedited settings the root type is the old grid.
        assertEquals(GBBrowsingModeType.BROWSING_MODE_OLDGRID, BrowsingSettings.getRootType());
        // In this mode every body element is on the root screen, so coupons in the body is enough.
        assertTrue(BrowsingUtils.isSectionOnRootScreen("coupons"));
        assertTrue(BrowsingUtils.hasSectionOnNavigationElements("coupons"));
        assertEquals("og_coupons", BrowsingUtils.getNavigationElementWithSection("coupons"));
        // Only reachable through a footer shortcut.
        assertFalse(BrowsingUtils.isSectionOnRootScreen("podcasts"));
        assertFalse(BrowsingUtils.hasSectionOnNavigationElements("podcasts"));
        // Null, blank and empty section ids are not found.
        assertFalse(BrowsingUtils.isSectionOnRootScreen(null));
        assertFalse(BrowsingUtils.isSectionOnRootScreen(" "));
        assertNull(BrowsingUtils.getNavigationElementWithSection(""));

        // Slate has its own podcasts element in the body, so the same section is found there.
        useRootType("slate");
        assertTrue(BrowsingUtils.isSectionOnRootScreen("podcasts"));
        assertEquals("sl_podcasts", BrowsingUtils.getNavigationElementWithSection("podcasts"));
    }

    // ---------------------------------------------------------------------------------------------
    // menu background effect
    // ---------------------------------------------------------------------------------------------

    @Test
    public void noEffectDrawsTheColourOrTheEnabledGradient() {
        Context context = RuntimeEnvironment.getApplication();
        FrameLayout menu = new FrameLayout(context);
        ImageView backgroundImage = new ImageView(context);

        // NONE with no gradient paints the colour directly and hides the background image view.
        BrowsingUtils.setMenuBackgroundEffect(context, menu, backgroundImage, COLOR, null, null, BrowsingBgEffectType.NONE);
        assertEquals(COLOR, ((ColorDrawable) menu.getBackground()).getColor());
        assertEquals(View.GONE, backgroundImage.getVisibility());

        // An enabled gradient replaces the colour, and with NONE the menu stays fully opaque.
        BrowsingUtils.setMenuBackgroundEffect(context, menu, null, COLOR, null, slateGradient(), BrowsingBgEffectType.NONE);
        assertTrue(menu.getBackground() instanceof GradientDrawable);
        assertEquals(1f, menu.getAlpha(), 0f);

        // The old grid's gradient is disabled, so its colour is drawn.
        GBSettingsGradient disabled = BrowsingSettings.getGBSettingsRootBrowsingBackgroundcolorgradient(GBBrowsingModeType.BROWSING_MODE_OLDGRID);
        assertFalse(disabled.isEnabled());
        // A disabled gradient falls back to the plain colour.
        BrowsingUtils.setMenuBackgroundEffect(context, menu, null, COLOR, null, disabled, BrowsingBgEffectType.NONE);
        assertEquals(COLOR, ((ColorDrawable) menu.getBackground()).getColor());

        // No effect type leaves the background alone.
        FrameLayout untouched = new FrameLayout(context);
        // A null effect type makes the call change nothing, even with an enabled gradient.
        BrowsingUtils.setMenuBackgroundEffect(context, untouched, null, COLOR, null, slateGradient(), null);
        assertNull(untouched.getBackground());
    }

    @Test
    public void opacityFadesTheColourOrTheWholeMenu() {
        Context context = RuntimeEnvironment.getApplication();
        // The colour faded to 0.9 opacity, as each fading case below expects it.
        int faded = UiUtils.addOpacity(COLOR, 0.9f);
        assertNotEquals(COLOR, faded);

        FrameLayout menu = new FrameLayout(context);
        // OPACITY without a gradient fades the colour and leaves the view's alpha at 1.
        BrowsingUtils.setMenuBackgroundEffect(context, menu, null, COLOR, null, null, BrowsingBgEffectType.OPACITY);
        assertEquals(faded, ((ColorDrawable) menu.getBackground()).getColor());
        assertEquals(1f, menu.getAlpha(), 0f);

        FrameLayout gradientMenu = new FrameLayout(context);
        // With a gradient the drawable is used as it is, and the fade moves to the view's alpha of
        // 0.9.
        BrowsingUtils.setMenuBackgroundEffect(context, gradientMenu, null, COLOR, null, slateGradient(), BrowsingBgEffectType.OPACITY);
        assertTrue(gradientMenu.getBackground() instanceof GradientDrawable);
        assertEquals(0.9f, gradientMenu.getAlpha(), 0.0001f);
    }

    @Test
    public void blurAddsOneColourOverlayOnAnActivityAndFadesTheColourElsewhere() {
        // A fully set-up Activity, because the blur path needs an activity with a window.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int faded = UiUtils.addOpacity(COLOR, 0.9f);

        FrameLayout menu = new FrameLayout(activity);
        // Called twice: the single child shows the overlay is found again and reused, not added a
        // second time.
        BrowsingUtils.setMenuBackgroundEffect(activity, menu, null, COLOR, null, null, BrowsingBgEffectType.BLUR);
        BrowsingUtils.setMenuBackgroundEffect(activity, menu, null, COLOR, null, null, BrowsingBgEffectType.BLUR);
        assertEquals(1, menu.getChildCount());
        // The overlay is found by its fixed id, which is how a second call can find it again.
        View overlay = menu.findViewById(R.id.root_menu_background_overlay_color);
        assertSame(menu.getChildAt(0), overlay);
        // The overlay fills the menu in both directions.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, overlay.getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, overlay.getLayoutParams().height);
        assertEquals(faded, ((ColorDrawable) overlay.getBackground()).getColor());
        // From API 31 (the tests run on 35) the menu's own background is left as it is.
        assertNull(menu.getBackground());

        // A gradient on the same menu replaces the overlay's background and fades the overlay to
        // 0.9, still with one child.
        BrowsingUtils.setMenuBackgroundEffect(activity, menu, null, COLOR, null, slateGradient(), BrowsingBgEffectType.BLUR);
        assertEquals(1, menu.getChildCount());
        assertTrue(overlay.getBackground() instanceof GradientDrawable);
        assertEquals(0.9f, overlay.getAlpha(), 0.0001f);

        // Without an activity there is no window: the colour is faded on the menu itself.
        FrameLayout plainMenu = new FrameLayout(RuntimeEnvironment.getApplication());
        // An Application context is not an Activity, so no overlay is added and the faded colour
        // goes on the menu itself.
        BrowsingUtils.setMenuBackgroundEffect(RuntimeEnvironment.getApplication(), plainMenu, null, COLOR, null, null, BrowsingBgEffectType.BLUR);
        assertEquals(0, plainMenu.getChildCount());
        assertEquals(faded, ((ColorDrawable) plainMenu.getBackground()).getColor());
    }

    // ---------------------------------------------------------------------------------------------
    // helpers
    // ---------------------------------------------------------------------------------------------

    private void resetAllModes() {
        // Clears every mode's lists, which are then rebuilt on next access from whatever Settings
        // holds.
        for (GBBrowsingModeType mode : GBBrowsingModeType.values()) {
            factory.resetElements(mode);
        }
    }

    /** Makes the bundled settings name another root type. */
    private void useRootType(String type) {
        // Edits a copy, so bundledSettings stays the base for later tests and for tearDown.
        ObjectNode settings = bundledSettings.deepCopy();
        ((ObjectNode) settings.get("gbsettings").get("root")).put("type", type);
        // The reset follows init so every mode's lists are rebuilt for the new root type.
        Settings.init(settings);
        resetAllModes();
    }

    private static ObjectNode oldGridNode(ObjectNode settings) {
        // Jackson get returns null for a missing key, so a missing level in this path ends in a
        // NullPointerException rather than a node.
        return (ObjectNode) settings.get("gbsettings").get("root").get("browsing").get("oldgrid");
    }

    private static GBSettingsGradient slateGradient() {
        GBSettingsGradient gradient = BrowsingSettings.getGBSettingsRootBrowsingBackgroundcolorgradient(GBBrowsingModeType.BROWSING_MODE_SLATE);
        // The gradient tests rely on this being enabled; otherwise they would test the colour
        // fallback without saying so.
        assertTrue(gradient.isEnabled());
        return gradient;
    }

    /** Checks ids, classes (pairs in expected) and the location of every element of the list. */
    private static void assertList(List<GBBaseBrowsingElementItem> elements, BrowsingElementLocation location, Object... expected) {
        // expected holds id/class pairs, so its length halved is the element count: for example
        // four entries mean two elements, and no entries mean an empty list.
        assertEquals(expected.length / 2, elements.size());
        for (int i = 0; i < elements.size(); i++) {
            GBBaseBrowsingElementItem element = elements.get(i);
            // Element i is checked against pair i, at entries 2i and 2i+1 of expected.
            assertEquals(expected[2 * i], element.getElementId());
            assertEquals(expected[2 * i + 1], element.getClass());
            // The element id is the failure message, so a wrong location names its element.
            assertEquals(element.getElementId(), location, element.getBrowsingElementLocation());
        }
    }
}
