/*
 * Opens OldGridRootBrowsingActivity with the section id "home" under Robolectric, waits until
 * WidgetsSectionAdapter holds the expected number of items while widget loaders fetch from the
 * server of the Backend rule, then checks item types, titles, first and last flags and banner
 * carousel sizing. It also follows clicks to the map and sound details and plays a sound through
 * MusicService. Other tests route a server path to a failure or edit a widget's settings before
 * opening, and one drives a podcast loader directly to record its listener callbacks. The activity
 * field is set by openHome or by a direct build, and section and adapter read it, so one of those
 * must run first.
 */
package com.obvizo.v2.core.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.media.MediaMetadataCompat;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.media.MediaBrowserServiceCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obvizo.stubs.backend.BackendServer;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.music.GBSoundPlayerManager;
import com.obvizo.v2.core.common.music.MusicService;
import com.obvizo.v2.core.common.music.PlayerStatus;
import com.obvizo.v2.core.maps.details.activities.MapDetailActivity;
import com.obvizo.v2.core.roots.activities.OldGridRootBrowsingActivity;
import com.obvizo.v2.core.sound.details.activities.SoundDetailActivity;
import com.obvizo.v2.core.widgets.content.maps.data.GBWidgetMap;
import com.obvizo.v2.core.widgets.content.podcast.data.GBWidgetPodcast;
import com.obvizo.v2.core.widgets.content.podcast.loaders.WidgetLoaderPodcastListGrenadinePlay;
import com.obvizo.v2.testing.Backend;
import com.obvizo.v2.testing.MediaSessionHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The root activity opening the widgets section "home" (a map visual list with header, an immersive card banner,
 * a standalone podcast list with header), which loads its widgets from the backend stand-in and opens their details.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GBApplication.class,
        shadows = {MediaSessionHost.Session.class, MediaSessionHost.Controller.class, MediaSessionHost.Transport.class})
public class WidgetsSectionTest {

    // The rule holds the server whose routes the loaders call; tests add failing handlers through
    // backend.server.route.
    @Rule
    public Backend backend = new Backend();

    // Set by openHome or by a direct build; section and adapter read it.
    private FragmentActivity activity;

    @Test
    public void homeSectionShowsTheItemsOfItsWidgetsAndOpensTheirDetails() {
        // Twelve is the full count when both the aggregated and the standalone requests succeed.
        List<GBWidgetItem> items = openHome(12);

        // header, 5 places by title (aggregated, perpage 5), banner, header, 4 podcasts (standalone)
        assertEquals("[98, 96, 96, 96, 96, 96, 106, 98, 108, 108, 108, 108]", types(items));
        assertEquals("Places to visit", ((GBWidgetHeaderItem) items.get(0)).getTitle());
        assertEquals("[Blue Harbour, Clock Museum, Corner Books, Hilltop Park, Lakeside Gardens]",
                titles(items.subList(1, 6)));
        assertEquals("[Morning Show, Monday, Morning Show, Tuesday, Jazz Hour, Garden Tips]", titles(items.subList(8, 12)));
        // the header takes the first flag; the last item of each list is flagged last
        assertTrue(items.get(0).isFirstItem());
        assertFalse(items.get(1).isFirstItem());
        // Only the fifth place is flagged last.
        assertEquals("[false, false, false, false, true]", lastFlags(items.subList(1, 6)));
        assertEquals("[false, false, false, true]", lastFlags(items.subList(8, 12)));
        // banner without header: first and last; its 3 cards repeat as a carousel from the middle
        GBWidgetBannerItem banner = (GBWidgetBannerItem) items.get(6);
        assertTrue(banner.isFirstItem() && banner.isLastItem());
        // 1536 is 512 copies of the 3 cards, and 768 is half of 1536, so the first selection sits
        // in the middle of the list.
        assertEquals(1536, banner.getWidgetItemsList().size());
        assertEquals(768, banner.getInitialItemPositionSelection());
        // The first four entries show the three cards cycling with period three.
        assertEquals("[The Old Mill, Blue Harbour, Clock Museum, The Old Mill]", titles(banner.getWidgetItemsList().subList(0, 4)));

        RecyclerView list = (RecyclerView) section().getView();
        // Adapter position 2 is the second place, Clock Museum, after the header at 0 and Blue
        // Harbour at 1.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(MapDetailActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(R.anim.activity_forward_enter_lateral_animation, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.activity_forward_exit_lateral_animation, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
        // Builds the detail from the intent the click started, so its title and address come from
        // the clicked place.
        MapDetailActivity detail = Robolectric.buildActivity(MapDetailActivity.class, map).setup().get();
        assertEquals("Clock Museum", ((TextView) detail.findViewById(R.id.map_detail_title)).getText().toString());
        assertEquals("9 Tower Square", ((TextView) detail.findViewById(R.id.map_detail_address)).getText().toString());

        // Item 9 is the second podcast (podcasts fill 8 to 11); its listener ignores the view, so
        // null is passed.
        items.get(9).getClickListener().onClick(null);
        Intent sound = shadowOf(activity).getNextStartedActivity();
        assertEquals(SoundDetailActivity.class.getName(), sound.getComponent().getClassName());
        assertEquals(1, sound.getIntExtra(SoundDetailActivity.EXTRA_INDEX, -1));
        assertEquals(4, ((List<?>) sound.getSerializableExtra(SoundDetailActivity.EXTRA_SOUNDS)).size());
        // the sound detail plays the widget's sounds from that one through GBSoundPlayerManager and the music service
        Application app = RuntimeEnvironment.getApplication();
        // Grants the foreground-service permissions before the sound detail starts playback.
        shadowOf(app).grantPermissions(Manifest.permission.FOREGROUND_SERVICE, Manifest.permission.FOREGROUND_SERVICE_MEDIA_PLAYBACK);
        // Creates the service and registers its binder for its component, so binding from the app
        // reaches this instance.
        ServiceController<MusicService> service = Robolectric.buildService(MusicService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
                service.get().onBind(new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)));
        // Registers a 60000 ms length for the second sound's URL, as the shadow media player needs
        // info for each data source it plays.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(backend.server.baseUrl() + "/sounds/second.mp3"),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        try {
            SoundDetailActivity player = Robolectric.buildActivity(SoundDetailActivity.class, sound).setup().get();
            assertEquals("Morning Show, Tuesday", ((TextView) player.findViewById(R.id.sound_detail_title)).getText().toString());
            assertEquals("City Radio", ((TextView) player.findViewById(R.id.sound_detail_app_name)).getText().toString());
            // Playback starts asynchronously, so the test waits for the home playlist to report
            // PLAYING.
            Backend.until(() -> GBSoundPlayerManager.INSTANCE.getSectionPlaylistStatus("home") == PlayerStatus.PLAYING);
            Map<String, Object> playing = GBSoundPlayerManager.INSTANCE.getPlayerStateLiveData().getValue().getMetadata();
            assertEquals("Morning Show, Tuesday", playing.get(MediaMetadataCompat.METADATA_KEY_TITLE));
            assertEquals("City Radio", playing.get(MediaMetadataCompat.METADATA_KEY_ARTIST));
        } finally {
            service.destroy();
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void bannerBelowThreeCardsIsNotRepeatedAndFlagsItsEnds() {
        ((ObjectNode) WidgetsSettings.getGbsettingsWidgets("home_maps_banner")).put("nbitems", 2);

        GBWidgetBannerItem banner = (GBWidgetBannerItem) openHome(12).get(6);

        assertEquals(2, banner.getWidgetItemsList().size());
        // With fewer than three cards the list is not repeated and the selection starts at 0.
        assertEquals(0, banner.getInitialItemPositionSelection());
        assertTrue(banner.getWidgetItemsList().get(0).isFirstItem());
        // Each of the two cards carries its own end flag.
        assertTrue(banner.getWidgetItemsList().get(1).isLastItem());
    }

    @Test
    public void failedAggregatedRequestLeavesOnlyTheStandaloneWidget() {
        // Failing the aggregated path removes the places and the banner, leaving the podcast
        // header and four podcasts.
        backend.server.route("/api/items/aggregated", request -> BackendServer.Response.text(500, "down"));

        assertEquals("[98, 108, 108, 108, 108]", types(openHome(5)));
    }

    @Test
    public void failedStandaloneRequestLeavesOnlyTheAggregatedWidgets() {
        List<String> perpage = new ArrayList<>();
        // Records each perpage parameter before failing, to check what the standalone list asked
        // for.
        backend.server.route("/api/items", request -> {
            perpage.add(request.param("perpage"));
            return BackendServer.Response.text(500, "down");
        });

        // Seven items: the header, five places and the banner, with no podcasts.
        assertEquals("[98, 96, 96, 96, 96, 96, 106]", types(openHome(7)));
        // the standalone podcast list asked for its number of items
        assertEquals("[4]", perpage.toString());
    }

    @Test
    public void newWidgetGetsCachedItemsFirstAndAFailedRequestReachesNotRetrieved() {
        // A plain FragmentActivity is enough, since the loader is driven directly without the root
        // activity.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<String> events = new ArrayList<>();
        WidgetLoaderPodcastListGrenadinePlay first = podcasts(events);
        // The first load comes from the server: one refresh with five items, none from cache.
        first.buildGBWidgetItems();
        Backend.until(() -> events.size() == 1);
        assertEquals("[refreshed 5 cache=false]", events.toString());
        assertEquals(4, first.getWidgetPlaylist().size());
        // The podcast at item 1 wraps the playlist's first sound itself, not a copy.
        assertSame(first.getWidgetPlaylist().get(0), ((GBWidgetPodcast) first.getWidgetItems().get(1)).getGBSound());

        // Later requests fail, so the second loader can only use what the first one cached.
        backend.server.route("/api/items", request -> BackendServer.Response.text(500, "down"));
        events.clear();
        WidgetLoaderPodcastListGrenadinePlay second = podcasts(events);
        second.buildGBWidgetItems();
        // Two events are awaited: the cached refresh arrives first, then the failure.
        Backend.until(() -> events.size() == 2);

        assertEquals("[refreshed 5 cache=true, not retrieved]", events.toString());
        // The cached items stay in place after the failure.
        assertEquals(5, second.getWidgetItems().size());
    }

    private WidgetLoaderPodcastListGrenadinePlay podcasts(List<String> events) {
        // Records each callback as a string, so tests compare events in order.
        WidgetLoaderPodcastListGrenadinePlay loader = new WidgetLoaderPodcastListGrenadinePlay(activity, "home_podcasts",
                new WidgetLoader.WidgetLoaderListener() {
                    @Override
                    public void onWidgetItemsRefreshed(WidgetLoader refreshed) {
                        events.add("refreshed " + refreshed.getWidgetItems().size() + " cache="
                                + ((WidgetLoaderContent) refreshed).mIsContentFromCache);
                    }

                    @Override
                    public void onWidgetDataNotRetrieved(WidgetLoader loader) {
                        events.add("not retrieved");
                    }
                });
        // The parent section id and selfInit come before the caller invokes buildGBWidgetItems.
        loader.setParentSectionWidgetId("home");
        loader.selfInit();
        return loader;
    }

    /** The root activity opening the widgets section "home" as its sectionId extra asks; its items once count. */
    private List<GBWidgetItem> openHome(int count) {
        activity = Robolectric.buildActivity(OldGridRootBrowsingActivity.class, new Intent().putExtra("sectionId", "home"))
                .setup().get();
        // Runs main-thread work posted during setup, so the fragment and its adapter exist before
        // they are read.
        ShadowLooper.idleMainLooper();
        // The adapter's own list, which fills in place while the loaders finish, so polling its
        // size sees new items.
        List<GBWidgetItem> items = adapter().mItems;
        Backend.until(() -> items.size() == count);
        return items;
    }

    private WidgetsSectionFragment section() {
        // The widgets section is the fragment placed in the root activity's content container.
        return (WidgetsSectionFragment) activity.getSupportFragmentManager().findFragmentById(R.id.root_activity_content);
    }

    private WidgetsSectionAdapter adapter() {
        return (WidgetsSectionAdapter) ((RecyclerView) section().getView()).getAdapter();
    }

    private static String types(List<GBWidgetItem> items) {
        List<Integer> types = new ArrayList<>();
        items.forEach(item -> types.add(item.getItemType()));
        return types.toString();
    }

    private static String titles(List<GBWidgetItem> items) {
        List<String> titles = new ArrayList<>();
        // Places give their place title and podcasts their sound title; any other item type would
        // fail the podcast cast.
        items.forEach(item -> titles.add(item instanceof GBWidgetMap ? ((GBWidgetMap) item).getPlace().getTitle()
                : ((GBWidgetPodcast) item).getGBSound().getTitle()));
        return titles.toString();
    }

    private static String lastFlags(List<GBWidgetItem> items) {
        List<Boolean> flags = new ArrayList<>();
        items.forEach(item -> flags.add(item.isLastItem()));
        return flags.toString();
    }
}
