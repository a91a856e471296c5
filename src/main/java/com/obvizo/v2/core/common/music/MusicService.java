package com.obvizo.v2.core.common.music;

import android.app.Notification;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.os.SystemClock;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.media.MediaBrowserServiceCompat;
import androidx.media.session.MediaButtonReceiver;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.music.player.PlaybackManager;
import com.obvizo.v2.core.common.music.utils.QueueManager;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.PermissionsUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.notifications.utils.NotificationUtils;
import com.obvizo.v2.crashlog.manager.GBCrashlogManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Media browser service that creates a MediaSession and exposes its token, which allows
 * clients to create a MediaController and send control commands to the session remotely.
 * Actual playback is delegated to the {@link PlaybackManager}.
 */
public class MusicService extends MediaBrowserServiceCompat implements
        PlaybackManager.Callback {
    // Delay stopSelf by using a handler.
    private static final int STOP_DELAY = 30000;

    public static final String TAG = "MusicService";

    private MediaSessionCompat mMediaSession;
    private PlaybackManager mPlaybackManager;
    private boolean mServiceStarted;
    private QueueManager mQueueManager;
    private MusicNotificationManager mMusicNotificationManager;
    private boolean mIsForegroundAsked;
    /**
     * Holds the service through a weak reference, so a pending delayed stop message does not keep
     * a destroyed service reachable.
     */
    private DelayedStopHandler mDelayedStopHandler = new DelayedStopHandler(this);

    /**
     * Replacement for startForeground(notificationId, notification)
     */
    public void startForegroundForMusicService(int notificationId, Notification notification) {
        GBCrashlogManager.INSTANCE.logTimestamp("MusicService.startForegroundForMusicService");
        if (PermissionsUtils.isBackgroundPlaybackPermissionGranted()) {
            // Set before startForeground so stopForegroundForMusicService knows a foreground
            // request was made. Without the permission nothing is requested, and later stop calls
            // do nothing.
            mIsForegroundAsked = true;
            try {
                if (Utils.has_API29()) {
                    // From API 29 the media playback service type is passed explicitly.
                    startForeground(notificationId, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
                } else {
                    startForeground(notificationId, notification);
                }
            } catch (Exception e) {
                GBLog.e(TAG, "Failed launching the music service.", e);
            }
        }
    }

    /**
     * @param removeNotification true :removes the notification, false : reworks the notification
     *                           to allow the user to swipe it
     */
    public void stopForegroundForMusicService(boolean removeNotification) {
        if (!mServiceStarted) {
            return;
        }

        if (!mIsForegroundAsked) {
            return;
        }

        // A non-removing stop keeps the flag set, so a later stop with removal still calls
        // stopForeground and clears the notification.
        if (removeNotification) {
            mIsForegroundAsked = false;
        }

        stopForeground(removeNotification);
    }

    /*
     * (non-Javadoc)
     * @see android.app.Service#onCreate()
     */
    @Override
    public void onCreate() {
        super.onCreate();
        GBCrashlogManager.INSTANCE.logTimestamp("MusicService.onCreate");
        mIsForegroundAsked = false;

        NotificationUtils.checkNotificationChannels("media_channel");

        mMediaSession = new MediaSessionCompat(this, TAG);
        mMediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS |
                MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        mMediaSession.setCallback(new MediaSessionCallback());
        // The token is set in onCreate so browser clients can connect and build a MediaController
        // as soon as the service exists.
        setSessionToken(mMediaSession.getSessionToken());

        try {
            mMusicNotificationManager = new MusicNotificationManager(this);
        } catch (RemoteException e) {
            // A failed notification manager aborts service creation instead of leaving a
            // half-built service.
            throw new IllegalStateException("Could not create a MusicNotificationManager", e);
        }

        mQueueManager = new QueueManager();

        mPlaybackManager = new PlaybackManager(this, mQueueManager);
        mPlaybackManager.setCallback(this);

        // Must come after the PlaybackManager is created, because updatePlaybackState reads its
        // state without a null check.
        updatePlaybackState(null);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // After the task is removed, the stop check runs after 5000 ms instead of STOP_DELAY.
        GBSoundPlayerManager.INSTANCE.stop();

        // A delayed stop handler is used to stop the service if it's inactive.
        mDelayedStopHandler.sendEmptyMessageDelayed(0, 5000);
    }

    /*
     * (non-Javadoc)
     * @see android.app.Service#onStartCommand(android.content.Intent, int, int)
     */
    @Override
    @SuppressWarnings("ConstantConditions")
    public int onStartCommand(Intent intent, int flags, int startId) {
        GBCrashlogManager.INSTANCE.logTimestamp("MusicService.onStartCommand");
        if (intent != null) {
            if (intent.getAction() != null) {
                GBCrashlogManager.INSTANCE.logCustomKey("MusicService.onStartCommand.intent.getAction", intent.getAction());
            }
            if (intent.getExtras() != null) {
                for (String key : intent.getExtras().keySet()) {
                    try {
                        // get(key) can return null; the resulting exception is caught and logged
                        // as a placeholder value.
                        GBCrashlogManager.INSTANCE.logCustomKey("MusicService.onStartCommand.intent.extras." + key, intent.getExtras().get(key).toString());
                    } catch (Exception e) {
                        GBCrashlogManager.INSTANCE.logCustomKey("MusicService.onStartCommand.intent.extras." + key, "EXCEPTION !!!");
                    }
                }
            }
            String action = intent.getAction();
            String command = intent.getStringExtra("CMD_NAME");
            // Only CMD_PAUSE and CMD_STOP are handled for ACTION_CMD; any other command is
            // ignored. All other actions go to the media button handling.
            if ("ACTION_CMD".equals(action)) {
                if ("CMD_PAUSE".equals(command)) {
                    mPlaybackManager.pause(true);
                } else if ("CMD_STOP".equals(command)) {
                    // Pauses, stops without the flag used by handleStopRequest, and then removes
                    // the notification.
                    mPlaybackManager.pause(false);
                    mPlaybackManager.stop(false);
                    mMusicNotificationManager.stopNotification();
                }
            } else {
                // Try to handle the intent as a media button event wrapped by MediaButtonReceiver
                MediaButtonReceiver.handleIntent(mMediaSession, intent);
            }
        }

        // Reset the delay handler to enqueue a message to stop the service if
        // nothing is playing.
        mDelayedStopHandler.removeCallbacksAndMessages(null);
        // Every start command restarts the timer. The service is checked 30000 ms (30 s) after the
        // last command and stopped if not playing. With START_STICKY the system may restart the
        // service with a null intent, which the null check above skips.
        mDelayedStopHandler.sendEmptyMessageDelayed(0, STOP_DELAY);
        return START_STICKY;
    }

    /*
     * (non-Javadoc)
     * @see android.app.Service#onDestroy()
     */
    @Override
    public void onDestroy() {
        // Service is being killed, so make sure we release our resources
        mMediaSession.release();
        mPlaybackManager.stop(false);
        mMusicNotificationManager.stopNotification();

        super.onDestroy();
    }

    @Override
    public BrowserRoot onGetRoot(@NonNull String clientPackageName, int clientUid,
                                 Bundle rootHints) {
        return new BrowserRoot(getString(R.string.app_name), null);
    }

    @Override
    public void onLoadChildren(@NonNull final String parentMediaId,
                               @NonNull final Result<List<MediaBrowserCompat.MediaItem>> result) {
        // No children are provided: the result is only detached and never sent
        result.detach();
    }

    /**
     * Callback method called from PlaybackManager whenever the music is about to play.
     */
    @Override
    public void onPlaybackStart() {
        // Cancels any pending stop so an inactive-service timer cannot stop the service during
        // playback.
        mDelayedStopHandler.removeCallbacksAndMessages(null);
        // Foreground start is requested only once per started period, and only with the background
        // playback permission.
        if (!mServiceStarted && PermissionsUtils.isBackgroundPlaybackPermissionGranted()) {
            GBCrashlogManager.INSTANCE.logTimestamp("MusicService.onPlaybackStart.startForegroundService");
            // The service needs to continue running even after the bound client (usually our UI)
            // disconnects, so we need to start it again, via the
            // startService intent (for the same reason Android media apps use startService(); it's
            // of course ok to call startService multiple times).
            // After we do that, the service will be started and will run regardless of whether
            // or not there is a client bound to it. Only explicitly stopping the service
            // (by calling stopSelf) stops the service.
            startForegroundService(new Intent(getApplicationContext(), MusicService.class));
            mServiceStarted = true;
        }
        updatePlaybackState(null);
    }

    /**
     * Callback method called from PlaybackManager whenever the music changes.
     */
    @Override
    public void onPlaybackStatusChanged() {
        updatePlaybackState(null);
    }

    /**
     * Called when media's metadata changed.
     */
    @Override
    public void onUpdateMetadata(MediaMetadataCompat metadata, boolean addDuration) {
        MediaMetadataCompat.Builder builder;
        if (metadata != null) {
            builder = new MediaMetadataCompat.Builder(metadata);
        } else {
            builder = new MediaMetadataCompat.Builder();
        }
        // Section and playlist ids travel in the metadata under custom keys. If no metadata is
        // passed, these keys alone are published.
        builder.putString("__SECTION_ID__", mPlaybackManager.getSectionId());
        builder.putString("__PLAYLIST_ID__", mPlaybackManager.getPlaylistId());
        if (addDuration) {
            long duration = mPlaybackManager.getDuration();
            // -1 means the duration is unknown, so the duration key is left out.
            if(duration != -1) {
                builder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, duration);
            }
        }
        mMediaSession.setMetadata(builder.build());
        PlaybackStateCompat playbackState = mMediaSession.getController().getPlaybackState();
        // The notification is refreshed only while playing or paused.
        if (playbackState != null
                && ((playbackState.getState() == PlaybackStateCompat.STATE_PLAYING)
                || (playbackState.getState() == PlaybackStateCompat.STATE_PAUSED))) {
            mMusicNotificationManager.startNotification(mPlaybackManager.getSectionId(), mPlaybackManager.getPlaylistId());
        }
    }

    /**
     * Callback method called from PlaybackManager whenever an error occurs.
     */
    @Override
    public void onError(String error) {
        updatePlaybackState(error);
    }

    @Override
    public void onCompletion() {
        // The playlist has finished: restart it from the first sound if it loops.
        if (mPlaybackManager.isPlaylistLoop()) {
            GBLog.d(TAG, "Playlist has finished and will start again from the first sound");
            mPlaybackManager.skipToFirstSound();
        } else {
            GBLog.d(TAG, "Playlist has finished and shouldn't start again from the first sound");
            mMusicNotificationManager.stopNotification();
        }
    }

    @Override
    public void onQueueUpdated() {
        mMediaSession.setQueue(mQueueManager.getPlayingQueue());
    }

    /**
     * Updates the playback state of this media session, according to the current playback.
     */
    private void updatePlaybackState(String error) {
        GBCrashlogManager.INSTANCE.logTimestamp("MusicService.updatePlaybackState with error = " + (error != null ? error : "null"));
        long position = PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN;
        if (mPlaybackManager != null) {
            position = mPlaybackManager.getCurrentStreamPosition();
        }

        PlaybackStateCompat.Builder stateBuilder = new PlaybackStateCompat.Builder();

        // -1 means no action set applies. The builder is then left without explicit actions.
        long availableActions = getAvailableActions();
        if (availableActions != (-1)) {
            stateBuilder.setActions(availableActions);
        }
        int state = mPlaybackManager.getState();

        // If there is an error message, send it to the playback state:
        if (error != null) {
            // Error states are really only supposed to be used for errors that cause playback to
            // stop unexpectedly and persist until the user takes action to fix it.
            stateBuilder.setErrorMessage(error);
            // An error message overrides whatever state the PlaybackManager reports.
            state = PlaybackStateCompat.STATE_ERROR;
        }
        // Set the activeQueueItemId if there is a current item.
        MediaSessionCompat.QueueItem currentItem = mQueueManager.getCurrentMusic();
        if (currentItem != null) {
            stateBuilder.setActiveQueueItemId(currentItem.getQueueId());
        }

        // Speed 1.0 and the elapsedRealtime timestamp let clients extrapolate the current position
        // from this snapshot.
        stateBuilder.setState(state, position, 1.0f, SystemClock.elapsedRealtime());

        mMediaSession.setPlaybackState(stateBuilder.build());

        if (state == PlaybackStateCompat.STATE_PLAYING || state == PlaybackStateCompat.STATE_PAUSED) {
            mMusicNotificationManager.startNotification(mPlaybackManager.getSectionId(), mPlaybackManager.getPlaylistId());
            // The session becomes active only once something is playing or paused.
            if (!mMediaSession.isActive()) {
                mMediaSession.setActive(true);
            }
        } else {
            // States other than playing or paused are only logged here; the checks below still act
            // on stopped and error.
            GBCrashlogManager.INSTANCE.logTimestamp("MusicService.updatePlaybackState.StateInvalid_" + state);
        }

        if (state == PlaybackStateCompat.STATE_PAUSED) {
            if (mPlaybackManager.isCurrentMediaRestricted()) {
                Toast.makeText(getBaseContext(), Languages.getIAPRestrictedContentPleaseSubscribe(),
                        Toast.LENGTH_LONG).show();
            }
            // Paused leaves foreground but keeps the notification, so the user can swipe it away.
            stopForegroundForMusicService(false);
        }
        if (state == PlaybackStateCompat.STATE_STOPPED) {
            stopForegroundForMusicService(true);
        }
        if (state == PlaybackStateCompat.STATE_ERROR) {
            // An error ends the current playback through onCompletion and shows a generic message.
            mPlaybackManager.onCompletion();
            Toast.makeText(getBaseContext(), Languages.getSomethingWrongHappened(),
                    Toast.LENGTH_LONG).show();
        }
    }



    private long getAvailableActions() {
        String sectionId = mPlaybackManager.getSectionId();

        // Section "-1" exposes no actions.
        if (sectionId != null && sectionId.equals("-1")) {
            // No actions are exposed for the section id "-1"
            return -1;
        }

        long actions = -1;
        // A null section id becomes the string "null" here.
        SettingsConstants.ModuleType sectionType = Settings.getGbsettingsSectionsType(String.valueOf(sectionId));
        if (sectionType == SettingsConstants.ModuleType.SOUND) {
            actions = PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID |
                    PlaybackStateCompat.ACTION_SEEK_TO |
                    PlaybackStateCompat.ACTION_PLAY |
                    PlaybackStateCompat.ACTION_SKIP_TO_NEXT |
                    PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS;
        } else if (sectionType == SettingsConstants.ModuleType.LIVE) {
            actions = PlaybackStateCompat.ACTION_PLAY_FROM_URI |
                    PlaybackStateCompat.ACTION_PLAY;
        }
        // Pause is added only while playing. Example: a SOUND section while playing gets its five
        // actions plus ACTION_PAUSE; a LIVE section gets PLAY_FROM_URI, PLAY and PAUSE.
        if (actions != -1 && mPlaybackManager.isPlaying()) {
            actions |= PlaybackStateCompat.ACTION_PAUSE;
        }
        return actions;
    }

    /**
     * Implementation of the Media Session Callbacks
     */
    private final class MediaSessionCallback extends MediaSessionCompat.Callback {
        @Override
        @SuppressWarnings("SwitchStatementWithoutDefaultBranch")
        public void onCustomAction(@NonNull String action, Bundle extras) {
            // Unknown actions are ignored. The handled actions read from extras, so they expect a
            // non-null bundle.
            switch (action) {
                case "ACTION_SEND_PLAYLIST":
                    mPlaybackManager.setPlaylist(extras);
                    // The playlist is stored before play so the media id is resolved against it.
                    mPlaybackManager.play(extras.getString("BUNDLE_MEDIA_ID"), extras);
                    break;
                case "ACTION_REQUEST_METADATA":
                    mPlaybackManager.broadcastLastestMetadata(extras.getString("section_id"));
                    break;
                case "ACTION_UPDATE_LIVE_METADATA":
                    mPlaybackManager.updateLiveMetadata(extras);
                    break;
                case "ACTION_RESET":
                    handleResetRequest();
                    break;
            }
        }

        @Override
        public void onPlay() {
            // Resumes the current media with its stored extras; nothing happens when there is no
            // current media.
            String mediaId = mPlaybackManager.getCurrentMediaId();
            if (mediaId != null) {
                handlePlayRequest(mediaId, mPlaybackManager.getExtras());
            }
        }

        @Override
        public void onPlayFromMediaId(String mediaId, Bundle extras) {
            handlePlayRequest(mediaId, extras);
        }

        @Override
        public void onPause() {
            if (mPlaybackManager.isLiveStream()) {
                // For a live stream with no buffering when stopped, pause becomes a full reset so
                // no more data is buffered.
                boolean noBufferingWhenStopped = Settings.getGbsettingsSectionsLivenobufferwhenstopped(mPlaybackManager.getSectionId());
                // We don't buffer data anymore
                if (noBufferingWhenStopped) {
                    handleResetRequest();
                } else {
                    handlePauseRequest();
                }
            } else {
                handlePauseRequest();
            }
        }

        @Override
        public void onStop() {
            handleStopRequest();
        }

        @Override
        public void onSkipToPrevious() {
            handleSkipToPreviousRequest();
        }

        @Override
        public void onSkipToNext() {
            handleSkipToNextRequest();
        }

        @Override
        public void onSeekTo(long position) {
            // The position is narrowed to int; values above 2147483647 ms do not fit.
            handleSeekTo((int) position);
        }
    }

    private void handlePlayRequest(String mediaId, Bundle extras) {
        mPlaybackManager.play(mediaId, extras);
    }

    private void handlePauseRequest() {
        mPlaybackManager.pause(true);
    }

    private void handleStopRequest() {
        // Unlike a reset, stop passes true to PlaybackManager.stop and does not call reset first.
        mPlaybackManager.pause(false);
        mMusicNotificationManager.setStarted(false);
        mPlaybackManager.stop(true);
    }

    private void handleSkipToPreviousRequest() {
        mPlaybackManager.skipToPrevious();
    }

    private void handleSkipToNextRequest() {
        mPlaybackManager.skipToNext();
    }

    private void handleSeekTo(int position) {
        mPlaybackManager.seekTo(position);
    }

    public void handleResetRequest() {
        // Reset clears the PlaybackManager state, marks the notification as not started and stops
        // with false.
        mPlaybackManager.reset();
        mMusicNotificationManager.setStarted(false);
        mPlaybackManager.stop(false);
    }

    /**
     * A simple handler that stops the service if playback is not active (playing)
     */
    private static class DelayedStopHandler extends Handler {
        private final WeakReference<MusicService> mWeakReference;

        private DelayedStopHandler(MusicService service) {
            mWeakReference = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            MusicService service = mWeakReference.get();
            // Stops only when nothing is playing. Clearing mServiceStarted lets the next
            // onPlaybackStart call startForegroundService again.
            if (service != null && service.mPlaybackManager != null) {
                if (!service.mPlaybackManager.isPlaying()) {
                    service.stopSelf();
                    service.mServiceStarted = false;
                }
            }
        }
    }
}
