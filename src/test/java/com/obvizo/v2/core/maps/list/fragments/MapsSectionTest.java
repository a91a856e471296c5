/*
 * Drives the maps section through the old grid root activity under Robolectric, editing the global
 * Settings tree test by test. Setup installs a deep copy of the bundled settings, so tests can
 * change the maps section through maps(), and teardown puts the bundled tree back. After each edit
 * a test calls open, which reopens the section so the fragment is rebuilt from the edited
 * settings, then waits until the shown page lists places from the Backend rule. Helpers find cells
 * by walking view trees for click listeners, drag the pager with synthetic touch events, and
 * settle it by advancing the looper and the pager's scroll, since no frames are drawn.
 */
package com.obvizo.v2.core.maps.list.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.views.GBViewPager;
import com.obvizo.v2.core.common.views.ViewPagerIndicatorDots;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBMaps;
import com.obvizo.v2.core.maps.details.activities.MapDetailActivity;
import com.obvizo.v2.core.maps.list.mapslider.adapter.MapSliderListAdapter;
import com.obvizo.v2.core.maps.list.mapslider.indicator.MapSliderListCellIndicator;
import com.obvizo.v2.core.roots.activities.OldGridRootBrowsingActivity;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants.CategoryTemplate;
import com.obvizo.v2.testing.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The root activity opening the maps section (four subsections, Restaurants, Museums, Parks, Shops) with every
 * category template, its pages listing the places of the backend stand-in, and the map slider adapter.
 */
@RunWith(RobolectricTestRunner.class)
public class MapsSectionTest {

    /**
     * Indexed by subsection index: the navbar title assertShows expects for each page, in the
     * order of the section's subsection items.
     */
    private static final List<String> TITLES = Arrays.asList("Restaurants", "Museums", "Parks", "Shops");

    /**
     * Its server answers the place requests the pages make; open waits on them through
     * Backend.until.
     */
    @Rule
    public Backend backend = new Backend();

    /**
     * The bundled root, kept whole so restoreSettings can reinstall it after the test edits its
     * copy.
     */
    private JsonNode mBundledSettings;
    private OldGridRootBrowsingActivity activity;

    @Before
    public void openMapsSection() {
        mBundledSettings = Settings.getRoot();
        // Only the copy is edited through maps(), so the tree kept in mBundledSettings stays as
        // bundled.
        Settings.init(mBundledSettings.deepCopy());
        // The sectionId extra makes the activity open the maps section straight away, without its
        // menu.
        activity = Robolectric.buildActivity(OldGridRootBrowsingActivity.class, new Intent().putExtra("sectionId", "maps"))
                .setup().get();
        // Runs the fragment transactions and other work the activity posted while it was set up.
        ShadowLooper.idleMainLooper();
    }

    @After
    public void restoreSettings() {
        Settings.init(mBundledSettings);
    }

    @Test
    public void everyTemplateFollowsTheChosenSubsectionAndTheSwipe() {
        // NONE is left out: a section shows it only as the fallback covered by
        // oneOrNoSubsectionFallsBackToNoneWithOnePage.
        for (CategoryTemplate template : new CategoryTemplate[]{CategoryTemplate.TAGS, CategoryTemplate.LABELS,
                CategoryTemplate.PAGER, CategoryTemplate.CIRCLEBAND, CategoryTemplate.ICON_CIRCLEBAND,
                CategoryTemplate.DROPDOWN, CategoryTemplate.FILTERS}) {
            ((ObjectNode) maps().get("categories")).put("template", template.name().toLowerCase());

            // Each iteration reopens at Parks, so the template just written is the one read back
            // from the fragment.
            MapsSectionFragment fragment = open(2);
            assertEquals(template, fragment.mCategoryTemplate);
            assertShows(fragment, 2);

            fragment = choose(fragment, 1);
            assertShows(fragment, 1);

            // Every template but FILTERS follows the drag from Museums to Parks; with FILTERS the
            // pager stays on Museums.
            swipeToNextPage(fragment.getPager());
            assertShows(fragment, template == CategoryTemplate.FILTERS ? 1 : 2);
        }
    }

    @Test
    public void tagsAndLabelsSelectTheCellOfTheSubsectionPastAnUntitledOne() {
        // Museums has no title, so it has no cell: the cells are Restaurants, Parks, Shops.
        ((ObjectNode) maps().get("subsections").get("items").get(1)).put("title", "");
        for (CategoryTemplate template : new CategoryTemplate[]{CategoryTemplate.TAGS, CategoryTemplate.LABELS}) {
            ((ObjectNode) maps().get("categories")).put("template", template.name().toLowerCase());
            // Cell and page indexes now differ: cell 0 is page 0, cell 1 page 2, cell 2 page 3.
            MapsSectionFragment fragment = open(0);
            List<View> cells = cells(fragment);

            // Tapping the third cell (Shops) must move the pager to page 3, not 2.
            cells.get(2).performClick();
            settle(fragment.getPager());
            assertEquals(3, fragment.getPager().getCurrentItem());
            assertEquals(Arrays.asList(false, false, true), Arrays.asList(cells.get(0).isSelected(),
                    cells.get(1).isSelected(), cells.get(2).isSelected()));

            // The untitled page selects no cell.
            fragment.getPager().setCurrentItem(1, false);
            // Page 1 is the untitled Museums, which has no cell to select.
            settle(fragment.getPager());
            assertEquals(Arrays.asList(false, false, false), Arrays.asList(cells.get(0).isSelected(),
                    cells.get(1).isSelected(), cells.get(2).isSelected()));
        }
    }

    @Test
    public void oneOrNoSubsectionFallsBackToNoneWithOnePage() {
        ((ObjectNode) maps().get("subsections")).putArray("items").addObject()
                .put("title", "Restaurants").putObject("contentsource").put("url", "api/items?section=maps&category=restaurants");
        // With a single subsection item the template in the settings is not used and NONE is
        // chosen instead.
        MapsSectionFragment fragment = open(0);
        assertEquals(CategoryTemplate.NONE, fragment.mCategoryTemplate);
        assertEquals(View.GONE, fragment.requireView().findViewById(R.id.category_tags).getVisibility());
        assertEquals(1, fragment.getPager().getAdapter().getCount());
        // The two places of the restaurants category, from the item's own content source.
        assertEquals(Arrays.asList("The Old Mill", "Blue Harbour"), places(fragment));

        // Subsections off: the section's own content source.
        ((ObjectNode) maps().get("subsections")).put("enabled", false);
        fragment = open(0);
        assertEquals(CategoryTemplate.NONE, fragment.mCategoryTemplate);
        assertEquals(1, fragment.getPager().getAdapter().getCount());
        // With subsections disabled the one page lists all 8 places of the section's content
        // source.
        assertEquals(8, places(fragment).size());
    }

    @Test
    public void pagesListTheBackendPlacesAndATapOpensItsDetail() {
        // Page 2 is Parks, whose two places are listed in backend order.
        MapsSectionFragment fragment = open(2);
        assertEquals(Arrays.asList("Lakeside Gardens", "Hilltop Park"), places(fragment));

        RecyclerView page = page(fragment);
        // Without a measure and layout the RecyclerView has created no view holders, and
        // findViewHolderForAdapterPosition would give null.
        page.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 480, 800);
        // Position 1 is Hilltop Park, the title expected in the detail extra below.
        page.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(MapDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Hilltop Park", ((GBMaps) detail.getSerializableExtra(MapDetailActivity.EXTRA_PLACE)).getTitle());

        // The slider template: a carousel of the places, the first one selected.
        maps().put("template", "slider");
        // Reopening after the template change rebuilds the pages with the slider adapter, here on
        // Museums.
        fragment = open(1);
        assertEquals(Arrays.asList("Clock Museum", "Rail Heritage Hall"), places(fragment));
        MapSliderListAdapter slider = (MapSliderListAdapter) page(fragment).getAdapter();
        // Indicator 1 holds the selection state; its id is expected to be that of the first place,
        // Clock Museum.
        assertEquals("place-3", ((MapSliderListCellIndicator) slider.getGBListRecycleViewIndicatores().get(1)).getSelectedItemId());
    }

    @Test
    public void sliderAdapterRepeatsOnlyAboveTwoPlacesAndWrapsPositions() throws Exception {
        // Built directly rather than through the section, so its counts depend only on the places
        // added here.
        MapSliderListAdapter adapter = new MapSliderListAdapter(activity, "maps");
        assertEquals(0, adapter.getItemCount());
        // Two places: the carousel stays off and the item count is just the number of places.
        adapter.addListData(places("a", "b"), true);
        assertFalse(adapter.getCarouselEnabled());
        assertEquals(2, adapter.getItemCount());
        // With false the earlier two are kept, so three places turn the carousel on and the count
        // jumps to 3000.
        adapter.addListData(places("c"), false);
        assertTrue(adapter.getCarouselEnabled());
        assertEquals(3000, adapter.getItemCount());

        // Selects the second place, "b".
        adapter.selectIndicator(1);
        RecyclerView parent = new RecyclerView(activity);
        parent.setLayoutManager(new LinearLayoutManager(activity));
        GBRecyclerViewHolder<?> holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(1001));
        // Positions wrap modulo the 3 places: 1001 = 3 × 333 + 2, so place 2, "c", which is not
        // selected.
        adapter.onBindViewHolder(holder, 1001);
        assertEquals("c", ((TextView) holder.itemView.findViewById(R.id.maps_cell_title)).getText().toString());
        assertFalse(holder.itemView.isSelected());
        // 2998 = 3 × 999 + 1, so place 1, "b", the selected one.
        adapter.onBindViewHolder(holder, 2998);
        assertEquals("b", ((TextView) holder.itemView.findViewById(R.id.maps_cell_title)).getText().toString());
        assertTrue(holder.itemView.isSelected());
    }

    // ---- helpers

    private static ObjectNode maps() {
        // The maps node of the settings installed in setup; edits to it are seen by the next open.
        return (ObjectNode) Settings.getGbsettings("sections", "maps");
    }

    /** The maps section opened by the root activity at that subsection, its places loaded. */
    private MapsSectionFragment open(int subsectionIndex) {
        // Reopens the section at that subsection, so the fragment is built again from the current
        // settings.
        activity.switchSwipeCategorieEntry("maps", subsectionIndex);
        ShadowLooper.idleMainLooper();
        // A fresh fragment after every open; callers must drop the one they held before.
        MapsSectionFragment fragment = (MapsSectionFragment) activity.getSupportFragmentManager().findFragmentById(R.id.root_activity_content);
        Backend.until(() -> !places(fragment).isEmpty());
        return fragment;
    }

    /** The pager, the selected cell of the template shown and the navbar title all show that subsection. */
    private static void assertShows(MapsSectionFragment fragment, int index) {
        View root = fragment.requireView();
        assertEquals(index, fragment.getPager().getCurrentItem());
        assertEquals(TITLES.get(index), ((TextView) root.findViewById(R.id.navbar_title)).getText().toString());
        // PAGER shows dots instead of cells; every other template must select exactly the cell at
        // index and no other.
        switch (fragment.mCategoryTemplate) {
            case PAGER:
                assertEquals(index, ((ViewPagerIndicatorDots) root.findViewById(R.id.view_pager_indicator_dots)).getCurrentDotSelectionPosition());
                break;
            default:
                List<View> cells = cells(fragment);
                for (int i = 0; i < cells.size(); i++) {
                    assertEquals(fragment.mCategoryTemplate + " cell " + i, i == index, cells.get(i).isSelected());
                }
        }
    }

    /** Picks the subsection through the template (PAGER has no cells: the root activity opens it there). */
    private MapsSectionFragment choose(MapsSectionFragment fragment, int index) {
        // Looked up before the switch so the ICON_CIRCLEBAND branch and the closing step after the
        // tap share them.
        View logo = fragment.requireView().findViewById(R.id.navbar_logo);
        View iconBand = fragment.requireView().findViewById(R.id.category_icon_circle_band);
        switch (fragment.mCategoryTemplate) {
            case PAGER:
                // PAGER has no cells, so the subsection is reached by reopening, which also gives
                // a new fragment.
                return open(index);
            case ICON_CIRCLEBAND:
                // The icon band starts hidden; the logo tap shows it so its cells can be tapped.
                logo.performClick();
                assertEquals(View.VISIBLE, iconBand.getVisibility());
                break;
            case DROPDOWN:
                // The first clickable is the dropdown's header; tapping it opens the list that
                // holds the cells.
                clickables(fragment.requireView().findViewById(R.id.category_dropdown)).get(0).performClick();
                break;
        }
        // The cell index equals the page index here because every subsection has a title.
        cells(fragment).get(index).performClick();
        settle(fragment.getPager());
        if (fragment.mCategoryTemplate == CategoryTemplate.ICON_CIRCLEBAND) {
            // A second logo tap hides the band again, leaving the fragment in the state it opened
            // in.
            logo.performClick();
            assertEquals(View.GONE, iconBand.getVisibility());
        }
        return fragment;
    }

    /** A finger dragged from right to left over the pager. */
    private static void swipeToNextPage(GBViewPager pager) {
        // Down at 90 % of the width, eight moves 10 ms and 10 % apart (step 8 reaches 0.9 − 0.8 =
        // 10 %), then up at 10 % after 90 ms.
        long start = SystemClock.uptimeMillis();
        float y = pager.getHeight() / 2f;
        float width = pager.getWidth();
        pager.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, width * 0.9f, y, 0));
        for (int step = 1; step <= 8; step++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(start, start + step * 10, MotionEvent.ACTION_MOVE, width * (0.9f - 0.1f * step), y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(start, start + 90, MotionEvent.ACTION_UP, width * 0.1f, y, 0));
        // Nothing draws frames, so the pager is moved to the end of the scroll by hand.
        settle(pager);
    }

    /** Lets the delayed work and the pager's scroll end (nothing draws the frames that would move it). */
    private static void settle(GBViewPager pager) {
        // Advancing the clock by a second runs delayed posts and puts the pager's scroll past its
        // end.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Called twice: the first call brings the pager to the scroll's end, the second lets it
        // complete the finished scroll.
        pager.computeScroll();
        pager.computeScroll();
    }

    /** The cells of the template shown (the dropdown's header left out). */
    private static List<View> cells(MapsSectionFragment fragment) {
        // Parallel to templates: the index of the fragment's template picks its bar; PAGER and
        // NONE have no entry, and indexOf would give −1.
        int[] bars = {R.id.category_tags, R.id.category_labels, R.id.category_circle_band, R.id.category_icon_circle_band,
                R.id.category_dropdown, R.id.category_filters};
        List<CategoryTemplate> templates = Arrays.asList(CategoryTemplate.TAGS, CategoryTemplate.LABELS, CategoryTemplate.CIRCLEBAND,
                CategoryTemplate.ICON_CIRCLEBAND, CategoryTemplate.DROPDOWN, CategoryTemplate.FILTERS);
        List<View> cells = clickables(fragment.requireView().findViewById(bars[templates.indexOf(fragment.mCategoryTemplate)]));
        // The dropdown's header is its first clickable and is not a subsection, so it is dropped.
        return fragment.mCategoryTemplate == CategoryTemplate.DROPDOWN ? cells.subList(1, cells.size()) : cells;
    }

    /**
     * Depth first, in view tree order; a view with a click listener is taken whole and its
     * children are not searched.
     */
    private static List<View> clickables(View view) {
        List<View> clickables = new ArrayList<>();
        if (view.hasOnClickListeners()) {
            clickables.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickables.addAll(clickables(((ViewGroup) view).getChildAt(i)));
            }
        }
        return clickables;
    }

    /** The list of the page shown: the pager's child where it is scrolled to. */
    private static RecyclerView page(MapsSectionFragment fragment) {
        // Pages lie side by side, so the shown one is the child whose left edge is at the pager's
        // scroll: with pages 480 wide, page 2 has left 960 when scrollX is 960.
        GBViewPager pager = fragment.getPager();
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return (RecyclerView) pager.getChildAt(i);
            }
        }
        // No child starts at the scroll offset, for example while the pager is still mid-scroll.
        throw new AssertionError("no page at " + pager.getScrollX());
    }

    /** Titles of the places of the page shown. */
    private static List<String> places(MapsSectionFragment fragment) {
        List<String> titles = new ArrayList<>();
        // Each indicator of the page's adapter carries one item; titles come out in adapter order.
        for (GBRecyclerViewIndicator indicator : ((GBBaseRecyclerAdapter<?>) page(fragment).getAdapter()).getGBListRecycleViewIndicatores()) {
            titles.add(((GBItem) indicator.getObjectData()).getTitle());
        }
        return titles;
    }

    /**
     * Each place is parsed from JSON whose id and title are both the given string, for example "c"
     * gives {"id": "c", "title": "c"}.
     */
    private static List<GBMaps> places(String... titles) throws Exception {
        List<GBMaps> places = new ArrayList<>();
        for (String title : titles) {
            places.add(new GBMaps(new ObjectMapper().readTree("{\"id\": \"" + title + "\", \"title\": \"" + title + "\"}")));
        }
        return places;
    }
}
