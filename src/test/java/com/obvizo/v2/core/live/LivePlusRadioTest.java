/*
 * Robolectric tests of the live radio screen, each driving it through settings, clicks and the
 * main looper's virtual clock. Each test edits a copy of the bundled settings, then calls open,
 * which starts the root activity on the "live" section. The tests then check the song pager, buy
 * and share buttons, volume bar, sleep timer and off-air schedule. setUp wires a real MusicService
 * instance into Robolectric's binding and gives the fake media player a duration for the backend's
 * stream. Player status, the sleep timer and Settings are process-wide singletons, so tearDown
 * stops the timer, destroys the activity and service, and restores the settings captured before
 * the test.
 */
package com.obvizo.v2.core.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.support.v4.media.MediaMetadataCompat;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.media.MediaBrowserServiceCompat;
import androidx.viewpager.widget.ViewPager;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.music.GBSoundPlayerManager;
import com.obvizo.v2.core.common.music.MusicService;
import com.obvizo.v2.core.common.music.PlayerStatus;
import com.obvizo.v2.core.common.music.sleepmode.store.SleepModeStoreManagement;
import com.obvizo.v2.core.live.fragments.LivePlusRadioClassicFragment;
import com.obvizo.v2.core.roots.activities.OldGridRootBrowsingActivity;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.testing.Backend;
import com.obvizo.v2.testing.MediaSessionHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Properties;
import java.util.function.Consumer;

/** The live radio screen of a LIVE section, opened from the root activity, played through the music service. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MediaSessionHost.Session.class, MediaSessionHost.Controller.class, MediaSessionHost.Transport.class})
public class LivePlusRadioTest {

    // Serves the stream and the live song lists; its base URL is also the expected media URI
    // prefix and the off-air WebView's base URL.
    @Rule
    public Backend backend = new Backend();

    private final Application app = RuntimeEnvironment.getApplication();
    // Captured before any test edits it, because Settings.init swaps a process-wide root that
    // tearDown must put back.
    private JsonNode mBundledSettings;
    private ServiceController<MusicService> service;
    private ActivityController<OldGridRootBrowsingActivity> root;
    // Root view of the fragment under test, set by open and show; view() searches only inside it,
    // so it must be set before any lookup.
    private View screen;

    @Before
    public void setUp() {
        mBundledSettings = Settings.getRoot();
        // Both foreground-service permissions are granted before any test starts playback.
        shadowOf(app).grantPermissions(Manifest.permission.FOREGROUND_SERVICE,
                Manifest.permission.FOREGROUND_SERVICE_MEDIA_PLAYBACK);
        service = Robolectric.buildService(MusicService.class).create();
        // Robolectric does not bind to services by itself; registering the binder returned for the
        // media browser interface makes the activity's bind reach this created instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
                service.get().onBind(new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)));
        // The shadow media player needs info for each data source it is given; here the stream
        // gets a 3600000 ms (one hour) duration and a 0 ms preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(backend.server.baseUrl() + "/live/stream.mp3"),
                new ShadowMediaPlayer.MediaInfo(3600000, 0));
    }

    @After
    public void tearDown() {
        // A timer started in theSleepTimerStopsPlayback would otherwise keep counting into the
        // next test.
        SleepModeStoreManagement.INSTANCE.stopTimer();
        // Every test calls open first, so root is set by the time this runs.
        root.pause().stop().destroy();
        service.destroy();
        // Runs whatever destroying the activity and service posted, before the settings are
        // swapped back.
        idle(0);
        Settings.init(mBundledSettings);
    }

    @Test
    public void playFillsThePagerWithTheBackendSongsOfTheLiveSection() {
        // An empty change keeps the bundled settings as they are.
        Fragment fragment = open(settings -> { });
        assertTrue(fragment instanceof LivePlusRadioClassicFragment);
        ViewPager pager = view(R.id.liveplus_viewpager);
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.live_off_description).getVisibility());
        // Before playback the pager holds a single page.
        assertEquals(1, pager.getAdapter().getCount());
        // no song yet: nothing to buy or share
        assertEquals(View.INVISIBLE, view(R.id.liveplus_cell_buy).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.liveplus_cell_share).getVisibility());

        playButton().performClick();
        idle(0);
        // Status is looked up by section id, the same "live" id that open passes to the root
        // activity.
        assertEquals(PlayerStatus.PLAYING, GBSoundPlayerManager.INSTANCE.getSectionPlaylistStatus("live"));
        assertEquals(backend.server.baseUrl() + "/live/stream.mp3", GBSoundPlayerManager.INSTANCE.getPlayerStateLiveData()
                .getValue().getMetadata().get(MediaMetadataCompat.METADATA_KEY_MEDIA_URI));
        // The equalizer bars are animated only while the stream plays; the same helper returns
        // false after stopping.
        assertTrue(equalizerMoves());

        // the songs the backend has so far: the last one is selected
        Backend.until(() -> pager.getAdapter().getCount() == 3);
        assertEquals(2, pager.getCurrentItem());
        assertEquals("City & Rain", this.<TextView>view(R.id.liveplus_cell_title).getText().toString());
        assertEquals("Bo Marsh", this.<TextView>view(R.id.liveplus_cell_author).getText().toString());
        view(R.id.liveplus_cell_buy).performClick();
        Intent buy = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, buy.getAction());
        assertEquals("http://shop.example.org/songs/city-rain", buy.getDataString());
        assertEquals(View.VISIBLE, view(R.id.liveplus_cell_share).getVisibility());
        view(R.id.liveplus_cell_share).performClick();
        // Sharing goes through a chooser, so the ACTION_SEND intent is read from the chooser's
        // EXTRA_INTENT; its text is author, title and purchase URL joined by spaces.
        Intent share = shadowOf(fragment.getActivity()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Bo Marsh City & Rain http://shop.example.org/songs/city-rain", share.getStringExtra(Intent.EXTRA_TEXT));

        // read again at the interval: one more song
        idle(20000);
        Backend.until(() -> pager.getAdapter().getCount() == 4);
        assertEquals("Late Tram", this.<TextView>view(R.id.liveplus_cell_title).getText().toString());

        // The same play view toggles, so a second click stops the stream.
        playButton().performClick();
        idle(0);
        assertEquals(PlayerStatus.STOPPED, GBSoundPlayerManager.INSTANCE.getSectionPlaylistStatus("live"));
        assertFalse(equalizerMoves());
    }

    @Test
    public void theBuyButtonIsForWebPurchaseUrlsAndTheShareButtonFollowsTheSetting() {
        // With showshare false the share button is GONE, while with the bundled setting it is
        // VISIBLE once a song is selected.
        open(settings -> section(settings).put("showshare", false));
        playButton().performClick();
        ViewPager pager = view(R.id.liveplus_viewpager);
        Backend.until(() -> pager.getAdapter().getCount() == 3);
        View buy = view(R.id.liveplus_cell_buy);
        assertEquals(View.VISIBLE, buy.getVisibility());
        assertEquals(View.GONE, view(R.id.liveplus_cell_share).getVisibility());

        // The buy button is re-evaluated on every page change: page 1's song has no web purchase
        // URL and hides it, and page 0 shows it again.
        pager.setCurrentItem(1);
        assertEquals("Harbour Lines", this.<TextView>view(R.id.liveplus_cell_title).getText().toString());
        assertEquals(View.GONE, buy.getVisibility());
        pager.setCurrentItem(0);
        assertEquals(View.VISIBLE, buy.getVisibility());

        // no purchase URL (the next song)
        idle(20000);
        Backend.until(() -> pager.getAdapter().getCount() == 4);
        assertEquals(View.GONE, buy.getVisibility());
    }

    @Test
    public void theVolumeBarFollowsTheMusicStreamBothWays() {
        open(settings -> { });
        AudioManager audio = app.getSystemService(AudioManager.class);
        SeekBar bar = view(R.id.liveplus_volume_bar);
        // The bar's range is the music stream's maximum volume.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), bar.getMax());

        // Setting the volume alone is not observed; the notifyChange on the music volume settings
        // URI is what moves the bar.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        app.getContentResolver().notifyChange(android.provider.Settings.System.getUriFor("volume_music"), null);
        idle(0);
        assertEquals(3, bar.getProgress());

        // A programmatic setProgress (not from the user) still sets the stream volume, so the
        // bar's listener applies every progress change.
        bar.setProgress(7);
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void theSleepTimerStopsPlayback() {
        open(settings -> { });
        View sleep = view(R.id.sleep_mode_icon_view);
        TextView label = view(R.id.sleep_mode_text);
        assertEquals("Sleep", label.getText().toString());
        playButton().performClick();
        idle(0);

        sleep.performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 0 of the picker starts a five-minute timer: after 1000 ms the label reads 4:59.
        picker.getListView().performItemClick(null, 0, 0);
        idle(1000);
        assertEquals("4:59", label.getText().toString());
        // with the timer on, the icon shows the time left, which counts down
        sleep.performClick();
        AlertDialog remaining = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(remaining != picker && remaining.isShowing());
        // 61 s have now passed in total (1 s + 60 s), so the open dialog's message has counted
        // down to 3:59.
        idle(60000);
        assertEquals("3:59", ((TextView) remaining.findViewById(android.R.id.message)).getText().toString());
        // The negative button only closes the dialog; the timer and playback keep running.
        remaining.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(PlayerStatus.PLAYING, GBSoundPlayerManager.INSTANCE.getSectionPlaylistStatus("live"));

        // Four more minutes bring the total past five minutes: playback stops and the label goes
        // back to "Sleep".
        idle(4 * 60000);
        assertEquals(PlayerStatus.STOPPED, GBSoundPlayerManager.INSTANCE.getSectionPlaylistStatus("live"));
        assertEquals("Sleep", label.getText().toString());
    }

    @Test
    public void outsideTheScheduleTheLiveIsOffWithItsDescriptionAsEscapedText() {
        // DAY_OF_WEEK runs from 1 (Sunday) to 7; today % 7 + 1 is tomorrow, e.g. Saturday 7 gives
        // 1 and Monday 2 gives 3, so an all-day schedule on that day alone leaves the live off
        // now.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        open(settings -> {
            ObjectNode live = section(settings).put("schedulingenabled", true)
                    .put("liveoffdescription", "Back at 6 <b>am</b> & later");
            live.putArray("schedule").addObject().put("start", "00:00").put("end", "24:00")
                    .putArray("days").add(today % 7 + 1);
        });
        // Off air the pager and sleep icon turn INVISIBLE, while the sound container is GONE.
        assertEquals(View.INVISIBLE, view(R.id.liveplus_viewpager).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.sleep_mode_icon_view).getVisibility());
        assertEquals(View.GONE, view(R.id.liveplus_sound_container).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.live_off_image).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.liveplus_cell_buy).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.liveplus_cell_share).getVisibility());
        WebView description = view(R.id.live_off_description);
        assertEquals(View.VISIBLE, description.getVisibility());
        String html = shadowOf(description).getLastLoadDataWithBaseURL().data;
        // Without the HTML property the description text is escaped before being put into the
        // content div.
        assertTrue(html, html.contains("<div id=\"content\">Back at 6 &lt;b&gt;am&lt;/b&gt; &amp; later</div>"));
        assertEquals(backend.server.baseUrl(), shadowOf(description).getLastLoadDataWithBaseURL().baseUrl);

        // today goes on air: the screen sees it within a minute
        ObjectNode settings = Settings.getRoot().deepCopy();
        ((ObjectNode) section(settings).get("schedule").get(0)).putArray("days").add(today);
        Settings.init(settings);
        // No event announces the new settings; the screen picks them up on its own within the
        // minute of virtual time advanced here.
        idle(60000);
        assertEquals(View.VISIBLE, view(R.id.liveplus_viewpager).getVisibility());
        assertEquals(View.INVISIBLE, description.getVisibility());
    }

    @Test
    public void propertiesTurnOnTheHtmlDescriptionApartFromTheScheduling() {
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // The settings give a schedule without today but leave schedulingenabled out, so the
        // properties alone switch scheduling on.
        open(settings -> {
            ObjectNode live = section(settings).put("liveoffdescription", "Back at 6 <b>am</b>");
            live.putArray("schedule").addObject().put("start", "00:00").put("end", "24:00")
                    .putArray("days").add(today % 7 + 1);
        });
        Properties properties = new Properties();
        properties.setProperty("schedulingEnabled", "true");
        properties.setProperty("liveOffDescriptionHtmlEnabled", "true");
        // Replaces the fragment that open placed, using a new one built from the section id and
        // properties.
        show(LivePlusRadioClassicFragment.newInstance("live", properties));
        assertEquals(View.INVISIBLE, view(R.id.liveplus_viewpager).getVisibility());
        WebView description = view(R.id.live_off_description);
        String html = shadowOf(description).getLastLoadDataWithBaseURL().data;
        // With liveOffDescriptionHtmlEnabled the markup reaches the WebView unescaped.
        assertTrue(html, html.contains("<div id=\"content\">Back at 6 <b>am</b></div>"));

        properties.setProperty("schedulingEnabled", "false");
        // Only the pager's visibility is checked after this, so the test shows that a "false"
        // schedulingEnabled property keeps the live on air despite the off-day schedule.
        properties.setProperty("liveOffDescriptionHtmlEnabled", "1");
        show(LivePlusRadioClassicFragment.newInstance("live", properties));
        assertEquals(View.VISIBLE, view(R.id.liveplus_viewpager).getVisibility());
    }

    // ---- helpers

    /** Shows this fragment in the root activity's content area. */
    private void show(Fragment fragment) {
        // commitNow makes the fragment's view exist on return, so screen can be read right after.
        root.get().getSupportFragmentManager().beginTransaction().replace(R.id.root_activity_content, fragment).commitNow();
        idle(0);
        // Later view() calls search this fragment's view instead of the one open found.
        screen = fragment.getView();
    }

    /** Opens the LIVE section from the root activity, the settings changed first. */
    private Fragment open(Consumer<ObjectNode> change) {
        // A deep copy leaves the captured bundled root untouched for tearDown.
        ObjectNode settings = Settings.getRoot().deepCopy();
        change.accept(settings);
        Settings.init(settings);
        // The sectionId extra makes the root activity show the live section in its content area.
        root = Robolectric.buildActivity(OldGridRootBrowsingActivity.class, new Intent().putExtra("sectionId", "live")).setup();
        idle(0);
        // The fragment is found by container id, not by type; the first test checks its type.
        Fragment fragment = root.get().getSupportFragmentManager().findFragmentById(R.id.root_activity_content);
        screen = fragment.getView();
        return fragment;
    }

    private static ObjectNode section(JsonNode settings) {
        // A missing path gives Jackson's missing node, which is not an ObjectNode, so the cast
        // fails with ClassCastException.
        return (ObjectNode) settings.at("/gbsettings/sections/live");
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T view(int id) {
        // The unchecked cast means a wrong target type fails with ClassCastException at the
        // caller's assignment; an id absent from screen gives null.
        return (T) screen.findViewById(id);
    }

    /** The play (stop) button of the current song's cell. */
    private View playButton() {
        ViewGroup pager = view(R.id.liveplus_viewpager);
        // The pager's children are the cells it currently keeps; the first cell whose play view is
        // VISIBLE is taken as the current one.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View play = pager.getChildAt(i).findViewById(R.id.liveplus_cell_play);
            if (play.getVisibility() == View.VISIBLE) {
                return play;
            }
        }
        throw new AssertionError("no play button");
    }

    /** Whether the equalizer's bars change height over a second. */
    private boolean equalizerMoves() {
        LinearLayout equalizer = view(R.id.equalizator_layout);
        // The first second of idling lets the animation advance before sampling.
        idle(1000);
        float[] before = new float[equalizer.getChildCount()];
        for (int i = 0; i < before.length; i++) {
            before[i] = equalizer.getChildAt(i).getScaleY();
        }
        idle(1000);
        float[] after = new float[equalizer.getChildCount()];
        for (int i = 0; i < after.length; i++) {
            after[i] = equalizer.getChildAt(i).getScaleY();
        }
        // Equal scales after one more second of virtual time mean the bars are still; differing
        // lengths also count as moving.
        return !Arrays.equals(before, after);
    }

    private static void idle(long ms) {
        // Advances the paused main looper's clock by ms and runs every task due by then; idle(0)
        // runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
