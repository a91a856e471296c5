package com.obvizo.v2.core.common.music;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.RemoteException;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.activities.SplashscreenActivity;
import com.obvizo.v2.core.common.music.utils.AlbumArtCache;
import com.obvizo.v2.core.common.utils.IntentUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.crashlog.manager.GBCrashlogManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

/**
 * Keeps track of a notification and updates it automatically for a given
 * MediaSession.
 */

public class MusicNotificationManager extends BroadcastReceiver {
    /**
     * Variables & Objects
     */
    private MusicService mMusicService;
    /**
     * Every notify and cancel goes through this manager, always under NOTIFICATION_ID.
     */
    private NotificationManagerCompat mNotificationManager;

    // intents
    private final PendingIntent mPlayIntent;
    private final PendingIntent mPauseIntent;
    private final PendingIntent mStopIntent;
    private final PendingIntent mPreviousIntent;
    private final PendingIntent mNextIntent;

    // Transport Controls
    private MediaControllerCompat.TransportControls mTransportControls;
    // Media Manager
    private MediaControllerCompat mController;
    // current playback state
    private PlaybackStateCompat mPlaybackState;
    // current metadata
    private MediaMetadataCompat mMetadata;

    // control to start foreground service
    private boolean mNotificationDisplayed;

    private boolean mIsLiveStream;
    private String mSectionId;
    private String mPlaylistId;
    private MediaSessionCompat.Token mSessionToken;


    // some constants
    private static final int NOTIFICATION_ID = 103;
    /**
     * All five broadcast PendingIntents share this request code. They stay distinct because their
     * Intent actions differ.
     */
    private static final int REQUEST_CODE = 100;
    private static final String MEDIA_CHANNEL_ID = "media_channel";
    /**
     * This is a fixed dark gray and is never taken from the artwork.
     */
    private final int mNotificationColor;


    //callback
    private final MediaControllerCompat.Callback mCb = new MediaControllerCompat.Callback() {
        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            // Playback state changes only update the cached state and never repost the
            // notification. A stop leaves the foreground with false, whereas stopNotification
            // passes true.
            mPlaybackState = state;
            if (state.getState() == PlaybackStateCompat.STATE_STOPPED || state.getState() == PlaybackStateCompat.STATE_NONE) {

                mMusicService.stopForegroundForMusicService(false);
            }
        }

        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            // Each metadata change rebuilds the notification and reposts it under the same id,
            // replacing the previous one.
            mMetadata = metadata;

            final Notification notification = createNotification();
            if (notification != null) {
                mNotificationManager.notify(NOTIFICATION_ID, notification);
            }
        }

        @Override
        public void onSessionDestroyed() {
            super.onSessionDestroyed();
            try {
                // This rebinds to the service's current token. On failure the exception is ignored
                // and the old controller stays in place.
                updateSessionToken();
            } catch (RemoteException ignored) { }
        }
    };

    /**
     * Constructor that takes a {@link MusicService} to bind the notification to the service
     * instance
     *
     * @param service the instance of the {@link MusicService}
     * @throws RemoteException in case of a failed binding
     */
    public MusicNotificationManager(MusicService service) throws RemoteException {
        mMusicService = service;
        // mNotificationDisplayed is still false here, so the callback is not registered yet. If
        // the service has no token, mController stays null, and startNotification would then fail
        // on it.
        updateSessionToken();


        mNotificationColor = Color.DKGRAY;

        mNotificationManager = NotificationManagerCompat.from(service);

        String pkg = mMusicService.getPackageName();

        // With CANCEL_CURRENT, an existing matching PendingIntent is cancelled and replaced by a
        // new one.
        int pendingIntentFlag = IntentUtils.getPendingIntentFlags(PendingIntent.FLAG_CANCEL_CURRENT);

        // init all of our intents using the GBMusicService
        mPauseIntent = PendingIntent.getBroadcast(mMusicService, REQUEST_CODE, new Intent("com.obvizo.paperfirst.pause").setPackage(pkg), pendingIntentFlag);
        mPlayIntent = PendingIntent.getBroadcast(mMusicService, REQUEST_CODE, new Intent("com.obvizo.paperfirst.play").setPackage(pkg), pendingIntentFlag);
        mStopIntent = PendingIntent.getBroadcast(mMusicService, REQUEST_CODE, new Intent("com.obvizo.paperfirst.stop").setPackage(pkg), pendingIntentFlag);
        mPreviousIntent = PendingIntent.getBroadcast(mMusicService, REQUEST_CODE, new Intent("com.obvizo.paperfirst.prev").setPackage(pkg), pendingIntentFlag);
        mNextIntent = PendingIntent.getBroadcast(mMusicService, REQUEST_CODE, new Intent("com.obvizo.paperfirst.next").setPackage(pkg), pendingIntentFlag);


        // Cancel all notifications
        mNotificationManager.cancelAll();
    }

    /**
     * function to start notification based on metadata, sectionId and playlist
     *
     * @param sectionId  the section id
     * @param playlistId the playlist id
     */
    public void startNotification(String sectionId, String playlistId) {
        GBCrashlogManager.INSTANCE.logTimestamp("MusicNotificationManager.startNotification");

        if (sectionId != null && playlistId != null) {
            // The per-section setting disables the player before anything is registered or posted.
            if (Settings.getGbsettingsSectionsDisablenotificationplayer(sectionId)) {
                return;
            }

            // getting metadata and state from media controller
            mMetadata = mController.getMetadata();
            mPlaybackState = mController.getPlaybackState();


            final Notification notification = createNotification();

            // createNotification has already run, so mPlaylistId holds the playlist from the
            // current metadata. Callback and receiver registration happens only on first display
            // or when that differs.
            if ((!mNotificationDisplayed || !playlistId.equals(mPlaylistId)) && notification != null) {
                mController.registerCallback(mCb);

                // adding our intent filter for actions dedicated to our notification
                IntentFilter filter = new IntentFilter();
                filter.addAction("com.obvizo.paperfirst.next");
                // The live stream listens for stop instead of pause, matching the action added in
                // addPlayPauseAction. mIsLiveStream was just refreshed by createNotification.
                filter.addAction(mIsLiveStream ? "com.obvizo.paperfirst.stop" : "com.obvizo.paperfirst.pause");
                filter.addAction("com.obvizo.paperfirst.play");
                filter.addAction("com.obvizo.paperfirst.prev");

                // NOT_EXPORTED restricts delivery to broadcasts from this app. The intents are
                // also package-scoped.
                ContextCompat.registerReceiver(this.mMusicService, this, filter, ContextCompat.RECEIVER_NOT_EXPORTED);

            }

            if (notification != null) {
                // This is set only after the notification has been built. So on first display,
                // setNotificationPlaybackState saw false and skipped the when and ongoing
                // settings.
                mNotificationDisplayed = true;

                // starting foreground service
                mMusicService.startForegroundForMusicService(NOTIFICATION_ID, notification);
            }
        }
    }

    /**
     * add a channel to send notification
     *
     * @param channelId   the id of the channel
     * @param channelName the name of the channel
     * @return string of the channelId
     */
    private String createNotificationChannel(String channelId, String channelName) {
        // IMPORTANCE_NONE and private lockscreen visibility apply to the channel. This is called
        // on every build; an existing id is not duplicated.
        NotificationChannel chan = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_NONE);
        chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        NotificationManager service = (NotificationManager) GBApplication.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
        service.createNotificationChannel(chan);
        return channelId;
    }

    /**
     * Stop notification
     */
    public void stopNotification() {
        // The flag guard makes a repeated stop a no-op.
        if (mNotificationDisplayed) {
            mNotificationDisplayed = false;
            mController.unregisterCallback(mCb);

            // stopping our foreground service
            mMusicService.stopForegroundForMusicService(true);
            try {
                mNotificationManager.cancel(NOTIFICATION_ID);
                mMusicService.unregisterReceiver(this);
            } catch (IllegalArgumentException ignore) {/* notification does not exist to be removed */ }
        }
    }

    /**
     * This sets the flag without posting anything. It controls whether updateSessionToken
     * registers the callback and whether stopNotification does any work.
     */
    public void setStarted(boolean started) {
        mNotificationDisplayed = started;
    }



    /**
     * Function for android.content.BroadcastReceiver. When our notification is
     * active, this receiver will trigger the mediaController to trigger the right
     * action
     *
     * @param context the context
     * @param intent the intent that triggered this method
     */

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        if (action == null) {
            return;
        }
        switch (action) {
            case "com.obvizo.paperfirst.next":
                mTransportControls.skipToNext();
                break;
            case "com.obvizo.paperfirst.prev":
                mTransportControls.skipToPrevious();
                break;
            case "com.obvizo.paperfirst.pause":
                mTransportControls.pause();
                break;
            case "com.obvizo.paperfirst.stop":
                // For a live section, stop either sends the custom ACTION_RESET or a plain stop,
                // according to the section setting. mSectionId comes from the last metadata used
                // to build a notification.
                if (Settings.getGbsettingsSectionsLivenobufferwhenstopped(mSectionId)) {
                    mTransportControls.sendCustomAction("ACTION_RESET", null);
                } else {
                    mTransportControls.stop();
                }

                break;
            case "com.obvizo.paperfirst.play":
                // Play restarts from the current metadata's media id. An invalid id makes the
                // action do nothing.
                final String mediaIdPlay = mMetadata.getDescription().getMediaId();
                if (Utils.isStringValid(mediaIdPlay)) {
                    mTransportControls.playFromMediaId(mediaIdPlay, null);
                }

                break;
            default:
                break;
        }
    }


    /**
     * Update the state based on a change on the session token. Called either when
     * we are running for the first time or when the media session owner has destroyed the session
     *
     * @throws RemoteException in case binding to the token fails
     */
    private void updateSessionToken() throws RemoteException {
        MediaSessionCompat.Token freshToken = mMusicService.getSessionToken();
        // The controller is replaced only when the token actually changes, including a change from
        // null to non-null.
        if ((mSessionToken == null && freshToken != null) || (mSessionToken != null && !mSessionToken.equals(freshToken))) {
            if (mController != null) {
                mController.unregisterCallback(mCb);
            }
            mSessionToken = freshToken;
            if (mSessionToken != null) {
                mController = new MediaControllerCompat(mMusicService, mSessionToken);
                mTransportControls = mController.getTransportControls();
                // The callback is registered here only while a notification is shown. Otherwise
                // startNotification registers it.
                if (mNotificationDisplayed) {
                    mController.registerCallback(mCb);
                }
            }
        }
    }

    /**
     * Function to create a pending intent for the notification when clicked
     *
     * @param description the current media description to extract info from
     * @return the final pendingIntent for the notification
     */
    private PendingIntent createContentIntent(MediaDescriptionCompat description) {
        String path = createInternalLink(description);
        final Intent openUI = new Intent(mMusicService, SplashscreenActivity.class);
        // SINGLE_TOP reuses the splash activity if it is on top. The deep link travels as the
        // intent data.
        openUI.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        openUI.setData(Uri.parse(path));

        return PendingIntent.getActivity(mMusicService, REQUEST_CODE, openUI, IntentUtils.getPendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT));

    }

    /**
     * Function to create an internal link from metadata for the notification
     *
     * @param description the current media description to extract info from
     * @return the internal link string
     */
    private String createInternalLink(MediaDescriptionCompat description) {
        String mediaId = description.getMediaId();
        String albumId = this.mMetadata.getString("__UNFORMATTED_ID__");

        String path = "";
        if (!TextUtils.isEmpty(mediaId) && !TextUtils.isEmpty(albumId)) {
            // mediaId fills "section" and albumId fills "item". For example, ids "a" and "b" give
            // scheme + "#!section=a&item=b". If either is empty, no link is built.
            return String.format(CommonConstants.DEEP_LINKING_CUSTOM_SCHEME + "#!section=%s&item=%s", mediaId, albumId);
        }
        return path;
    }

    /**
     * Function that creates the actual notification
     * it set all settings we need to the notificationBuilder
     *
     * @return the built notification, or null if metadata or playback state is missing
     */
    private Notification createNotification() {
        if (mMetadata == null || mPlaybackState == null) {
            return null;
        }

        // Building a notification also refreshes mSectionId, mPlaylistId and mIsLiveStream, which
        // startNotification and onReceive read afterwards.
        mSectionId = mMetadata.getString("__SECTION_ID__");
        mPlaylistId = mMetadata.getString("__PLAYLIST_ID__");
        mIsLiveStream = Settings.getGbsettingsSectionsType(String.valueOf(this.mSectionId)) == SettingsConstants.ModuleType.LIVE;

        String channelId = createNotificationChannel(MEDIA_CHANNEL_ID, "gb_media_channel");
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(mMusicService, channelId);

        final MediaDescriptionCompat description = mMetadata.getDescription();

        Bitmap albumArt;
        final String thumbnailUrl = mMetadata.getString("__LARGE_THUMBNAIL__");

        // Artwork is the cached large image, or the audiotrack icon if it is not cached. The app
        // icon is used when no thumbnail URL is set.
        if (thumbnailUrl != null && !thumbnailUrl.isEmpty()) {
            albumArt = AlbumArtCache.getInstance().getBigImage(thumbnailUrl);

            if (albumArt == null) {
                albumArt = BitmapFactory.decodeResource(mMusicService.getResources(), R.drawable.ic_audiotrack_white_24dp);
            }
        } else {
            albumArt = BitmapFactory.decodeResource(mMusicService.getResources(), R.drawable.icon);
        }

        // index of the play/pause action in the compact view
        int actionNumber = 0;
        // If previous is present, play/pause lands at index 1; if not, it is at 0. Either way, the
        // compact view shows only play/pause.
        if ((mPlaybackState.getActions() & PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS) != 0) {
            notificationBuilder.addAction(R.drawable.ic_skip_previous_white_24dp, mMusicService.getString(R.string.label_previous), mPreviousIntent);
            actionNumber++;
        }

        addPlayPauseAction(notificationBuilder);

        if ((mPlaybackState.getActions() & PlaybackStateCompat.ACTION_SKIP_TO_NEXT) != 0) {
            notificationBuilder.addAction(R.drawable.ic_skip_next_white_24dp, mMusicService.getString(R.string.label_next), mNextIntent);
        }

        notificationBuilder.setColorized(true);

        // The cancel button sends a media button broadcast to this package.
        notificationBuilder.setStyle(new androidx.media.app.NotificationCompat.MediaStyle().setShowActionsInCompactView(actionNumber).setMediaSession(mSessionToken).setShowCancelButton(true).setCancelButtonIntent(createActionIntent()))
                .setColor(mNotificationColor)
                .setSmallIcon(R.drawable.ic_audiotrack_white_24dp)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setContentIntent(createContentIntent(description))
                .setContentTitle(description.getTitle())
                .setContentText(description.getSubtitle())
                .setLargeIcon(albumArt);


        // Live streams have no meaningful elapsed time, so no chronometer is shown.
        if (!mIsLiveStream) {
            notificationBuilder.setUsesChronometer(true);
        }

        setNotificationPlaybackState(notificationBuilder);

        return notificationBuilder.build();
    }

    /**
     * Create a pendingIntent, used to call media buttons for the notification
     *
     * @return the intent created
     */
    private PendingIntent createActionIntent() {
        Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        intent.setPackage(mMusicService.getPackageName());
        intent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_UNKNOWN));

        return PendingIntent.getBroadcast(mMusicService, 0, intent, IntentUtils.getPendingIntentFlags(0));
    }

    private void addPlayPauseAction(NotificationCompat.Builder builder) {
        String label;
        int icon;
        PendingIntent intent;
        if (mPlaybackState.getState() == PlaybackStateCompat.STATE_PLAYING) {
            label = mMusicService.getString(R.string.label_pause);
            // While a live stream is playing, the button shows the stop icon and sends stop, but
            // keeps the pause label.
            icon = mIsLiveStream ? R.drawable.ic_stop_white_24dp : R.drawable.ic_pause_white_24dp;
            intent = mIsLiveStream ? mStopIntent : mPauseIntent;
        } else {
            label = mMusicService.getString(R.string.label_play);
            icon = R.drawable.ic_play_arrow_white_24dp;
            intent = mPlayIntent;
        }

        builder.addAction(new NotificationCompat.Action(icon, label, intent));
    }

    /**
     * We also have to update the playbackState when we create a notification
     *
     * @param builder the notification builder we want to update the state of
     */
    private void setNotificationPlaybackState(NotificationCompat.Builder builder) {
        boolean isPlaying;
        // When not displayed, this leaves the foreground and returns, without setting when or
        // ongoing on the builder.
        if (mPlaybackState == null || !mNotificationDisplayed) {

            mMusicService.stopForegroundForMusicService(false);
            return;
        }
        if (mPlaybackState.getState() == PlaybackStateCompat.STATE_PLAYING && mPlaybackState.getPosition() >= 0) {
            // "when" is set to now minus position so the chronometer shows elapsed time. For
            // example, position 90000 ms gives now minus 90 s, displayed as 1:30.
            builder.setWhen(System.currentTimeMillis() - mPlaybackState.getPosition()).setShowWhen(true);
            if (!mIsLiveStream) {
                builder.setUsesChronometer(true);
            }
        } else {
            // When not playing, or the position is negative, the time display is hidden.
            builder.setWhen(0).setShowWhen(false).setUsesChronometer(false);
        }

        // notification is ongoing while playing
        isPlaying = mPlaybackState.getState() == PlaybackStateCompat.STATE_PLAYING;
        // While playing, the notification cannot be swiped away. Once paused, it can be.
        builder.setOngoing(isPlaying);
    }

}
