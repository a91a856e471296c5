/*
 * Drives MusicService through a MediaControllerCompat tied to its session token, with the session
 * classes swapped for the MediaSessionHost shadows. Every sound URL is first fetched from the
 * Backend rule's server and registered with ShadowMediaPlayer, so the shadow player knows its
 * duration; time is then played forward by idling the main looper for set amounts. Playlists
 * arrive as a custom session action with extras. Assertions read the playback state, metadata,
 * toasts and the notification posted under id 103, and the static billing flag is reset after each
 * test.
 */
package com.obvizo.v2.core.common.music;

import static android.support.v4.media.MediaMetadataCompat.METADATA_KEY_TITLE;
import static android.support.v4.media.session.PlaybackStateCompat.STATE_ERROR;
import static android.support.v4.media.session.PlaybackStateCompat.STATE_PAUSED;
import static android.support.v4.media.session.PlaybackStateCompat.STATE_PLAYING;
import static android.support.v4.media.session.PlaybackStateCompat.STATE_STOPPED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.media.MediaBrowserServiceCompat;

import com.obvizo.v2.core.common.music.player.PlaybackManager;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.models.content.GBSound;
import com.obvizo.v2.modules.billing.GBBillingManager;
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
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The music service plays playlists and live streams through its media session, with its notification. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MediaSessionHost.Session.class, MediaSessionHost.Controller.class, MediaSessionHost.Transport.class})
public class MusicServiceTest {

    @Rule
    public Backend backend = new Backend();

    private final Application app = RuntimeEnvironment.getApplication();
    // Filled by the create listener set in setUp, one entry per MediaPlayer the service makes, so
    // tests can count players and read their states.
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private ServiceController<MusicService> service;
    private MediaControllerCompat controller;

    @Before
    public void setUp() {
        shadowOf(app).grantPermissions(Manifest.permission.FOREGROUND_SERVICE,
                Manifest.permission.FOREGROUND_SERVICE_MEDIA_PLAYBACK);
        // Set before the service exists, so even the first player it creates is recorded.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        service = Robolectric.buildService(MusicService.class).create();
        // The controller talks to the session directly through its token, with no media browser
        // connection; the browser path is only used in the restricted-sound test.
        controller = new MediaControllerCompat(app, service.get().getSessionToken());
    }

    @After
    public void tearDown() {
        // The subscription flag is a static field that outlives a test in the same JVM, so it goes
        // back to false whatever a test set.
        GBBillingManager.setSubscribedForTest(false);
    }

    @Test
    public void playsATwoSoundPlaylistWithItsNotificationControls() throws Exception {
        // Two sounds of 60000 ms and 30000 ms; playback starts on the first, and the duration in
        // the metadata is the 60000 the shadow player read from its media info.
        sendPlaylist("podcasts", false, sound("s1", "First", host("sounds/first.mp3", 60000)),
                sound("s2", "Second", host("sounds/second.mp3", 30000)));
        assertEquals(STATE_PLAYING, state());
        assertEquals(60000, controller.getMetadata().getLong(MediaMetadataCompat.METADATA_KEY_DURATION));
        assertNotification("First", "Previous", "Pause", "Next");

        controller.getTransportControls().pause();
        idle(0);
        assertEquals(STATE_PAUSED, state());
        assertNotification("First", "Previous", "Play", "Next");
        controller.getTransportControls().skipToNext();
        idle(0);
        assertNotification("Second", "Previous", "Pause", "Next");
        // the end of a playlist that doesn't loop
        idle(30000);
        assertEquals(STATE_STOPPED, state());
        assertNull(notification());
    }

    @Test
    public void theEndOfALoopingPlaylistStartsItsFirstSoundAgain() throws Exception {
        // Two 1000 ms sounds with loop on: after 1000 ms Second plays, after another 1000 ms First
        // plays again and the state never leaves PLAYING.
        sendPlaylist("podcasts", true, sound("s1", "First", host("sounds/first.mp3", 1000)),
                sound("s2", "Second", host("sounds/second.mp3", 1000)));
        idle(1000);
        assertNotification("Second", "Previous", "Pause", "Next");
        idle(1000);
        assertEquals(STATE_PLAYING, state());
        assertNotification("First", "Previous", "Pause", "Next");
    }

    @Test
    public void actionCmdPausesAndStops() throws Exception {
        sendPlaylist("podcasts", false, sound("s1", "First", host("sounds/first.mp3", 60000)));
        // Goes through onStartCommand with an ACTION_CMD intent instead of the session; CMD_STOP
        // releases the player, which the shadow reports as END.
        command("CMD_PAUSE");
        assertEquals(STATE_PAUSED, state());
        assertNotification("First", "Previous", "Play", "Next");
        command("CMD_STOP");
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        assertNull(notification());
    }

    @Test
    public void aLiveStreamHasTheLiveActionsAndStopsFromItsNotification() throws Exception {
        sendPlaylist("live", false, sound("live", "City Radio Live", host("live/stream.mp3", 3600000)));
        // A "live" section offers only play-from-URI, play and pause, with no skip actions, and
        // its metadata has no duration although the media info gives 3600000 ms.
        assertEquals(PlaybackStateCompat.ACTION_PLAY_FROM_URI | PlaybackStateCompat.ACTION_PLAY
                | PlaybackStateCompat.ACTION_PAUSE, controller.getPlaybackState().getActions());
        assertFalse(controller.getMetadata().containsKey(MediaMetadataCompat.METADATA_KEY_DURATION));
        // one button, labelled pause, that stops (this section buffers nothing when stopped: a reset)
        assertNotification("City Radio Live", "Pause");
        // Sending the button's pending intent runs its handler; after idling, the player is
        // released (END) and the state is STOPPED, so this pause acts as a stop.
        notification().actions[0].actionIntent.send();
        idle(0);
        assertEquals(STATE_STOPPED, state());
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        assertNull(notification());
    }

    @Test
    public void anErrorIsPublishedAndEndsThePlayback() throws Exception {
        String url = host("sounds/first.mp3", 60000);
        // The error fires 5000 ms into the first sound with what MEDIA_ERROR_UNKNOWN (1) and extra
        // MEDIA_ERROR_IO (-1004), which the message below shows as "MediaPlayer error 1 (-1004)".
        ShadowMediaPlayer.getMediaInfo(DataSource.toDataSource(url))
                .scheduleErrorAtOffset(5000, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        List<PlaybackStateCompat> states = new ArrayList<>();
        // Registered before the playlist is sent, so the short-lived ERROR state is captured even
        // though STOPPED follows it.
        controller.registerCallback(new MediaControllerCompat.Callback() {
            @Override
            public void onPlaybackStateChanged(PlaybackStateCompat state) {
                states.add(state);
            }
        });
        // Second is hosted yet no player is made for it: one player in all shows the error ended
        // the playlist instead of moving on.
        sendPlaylist("podcasts", false, sound("s1", "First", url), sound("s2", "Second", host("sounds/second.mp3", 1)));
        idle(5000);
        PlaybackStateCompat error = states.stream().filter(s -> s.getState() == STATE_ERROR).findFirst().get();
        assertEquals("MediaPlayer error 1 (-1004)", error.getErrorMessage().toString());
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        // the failed sound ends the playlist
        assertEquals(STATE_STOPPED, state());
        assertEquals(1, players.size());
        assertNull(notification());
    }

    @Test
    public void aRestrictedSoundOfTheContentStaysPausedForNonSubscribers() throws Exception {
        // the media browser of GBSoundPlayerManager binds to the service
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
                service.get().onBind(new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)));
        host("sounds/first.mp3", 60000);
        List<GBSound> podcasts = new ArrayList<>();
        // The items of the backend's podcasts section arrive asynchronously through the listener;
        // Backend.until below waits until at least one is in the list.
        DataManager.instance().getItems(new IDataManager.ItemsListener() {
            @Override
            public void itemsRetrieved(IDataManager.ItemsContainer container) {
                container.items.forEach(item -> podcasts.add((GBSound) item));
            }

            @Override
            public void itemsNotRetrieved() {
            }
        }, "api/items?section=podcasts", "podcasts", -1, null, false, false, false, false, false, false);
        Backend.until(() -> !podcasts.isEmpty());
        try {
            // playSounds reaches the service through the media browser bound above, not through
            // the test's controller.
            GBSoundPlayerManager.INSTANCE.playSounds("podcasts", "podcasts", podcasts, 4, "City Radio");
            idle(0);
            assertEquals("Weekend Sports", controller.getMetadata().getString(METADATA_KEY_TITLE));
            assertEquals(STATE_PAUSED, state());
            assertEquals("Please subscribe to play this content", ShadowToast.getTextOfLatestToast());
            // No MediaPlayer is created at all: the restricted sound is refused before a player
            // exists, leaving the state PAUSED with a toast.
            assertTrue(players.isEmpty());
            assertNotification("Weekend Sports", "Previous", "Play", "Next");
            controller.getTransportControls().play();
            idle(0);
            assertEquals(STATE_PAUSED, state());
            // The second play attempt shows the same toast again, so two toasts in all and the
            // state is still PAUSED.
            assertEquals(2, ShadowToast.shownToastCount());

            // Flipping the static flag is enough for the next play to go through; the playlist
            // isn't sent again.
            GBBillingManager.setSubscribedForTest(true);
            controller.getTransportControls().play();
            idle(0);
            assertEquals(STATE_PLAYING, state());
        } finally {
            // Destroyed in finally so the bound service doesn't carry over into later tests even
            // when an assertion fails.
            service.destroy();
            idle(0);
        }
    }

    @Test
    public void theServiceStopsItselfWhenNothingPlays() throws Exception {
        sendPlaylist("podcasts", false, sound("s1", "First", host("sounds/first.mp3", 120000)));
        // Delivered so the service counts as started, with start id 1; a second start id is given
        // after the pause.
        service.startCommand(0, 1);
        // Thirty seconds of playing (of 120000 ms) leave the service running, while thirty seconds
        // after a pause it has stopped itself, so the delay it waits when idle is no longer than
        // 30000 ms.
        idle(30000);
        assertFalse(shadowOf(service.get()).isStoppedBySelf());
        controller.getTransportControls().pause();
        service.startCommand(0, 2);
        idle(30000);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    /** The URL of a file the backend serves, with the media info the host's player would find in it. */
    private String host(String path, int durationMs) throws Exception {
        String url = backend.server.baseUrl() + "/" + path;
        // A real GET must answer 200, so a file the backend doesn't serve fails here instead of
        // showing up later as a player error.
        assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
        // MediaInfo takes the duration and a preparation delay; a delay of 0 makes prepare
        // complete at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
        return url;
    }

    private static MediaMetadataCompat sound(String id, String title, String url) {
        return new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, id)
                .putString(METADATA_KEY_TITLE, title)
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, url)
                .build();
    }

    private void sendPlaylist(String sectionId, boolean loop, MediaMetadataCompat... sounds) {
        Bundle extras = new Bundle();
        // Playback starts on the first sound given; the playlist id is derived from the section,
        // e.g. "podcasts-playlist".
        extras.putString("BUNDLE_MEDIA_ID", sounds[0].getDescription().getMediaId());
        extras.putString(PlaybackManager.EXTRA_SECTION_ID, sectionId);
        extras.putString(PlaybackManager.EXTRA_PLAYLIST_ID, sectionId + "-playlist");
        extras.putBoolean(PlaybackManager.EXTRA_PLAYLIST_LOOP, loop);
        extras.putParcelableArrayList(PlaybackManager.EXTRA_SOUNDS, new ArrayList<>(Arrays.asList(sounds)));
        // The custom action is handled on the main looper, so idle(0) runs it before the caller's
        // assertions.
        controller.getTransportControls().sendCustomAction("ACTION_SEND_PLAYLIST", extras);
        idle(0);
    }

    private void command(String name) {
        service.withIntent(new Intent("ACTION_CMD").putExtra("CMD_NAME", name)).startCommand(0, 1);
        idle(0);
    }

    private int state() {
        return controller.getPlaybackState().getState();
    }

    private Notification notification() {
        // 103 is the id the service notifies under; the shadow returns null once that notification
        // has been cancelled.
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(103);
    }

    private void assertNotification(String title, String... buttons) {
        assertEquals(title, notification().extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // Button titles are compared in order, so ("First", "Previous", "Pause", "Next") checks
        // the title and all three actions by position.
        assertEquals(Arrays.asList(buttons), Arrays.stream(notification().actions).map(a -> a.title.toString()).toList());
    }

    private static void idle(long ms) {
        // idleFor moves the main-looper clock forward by ms and runs every task due by then;
        // idle(0) runs only tasks already due. The shadow players advance on this same clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
