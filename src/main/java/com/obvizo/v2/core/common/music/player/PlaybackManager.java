package com.obvizo.v2.core.common.music.player;

import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.obvizo.v2.core.common.music.GBSoundPlayerManager;
import com.obvizo.v2.core.common.music.MusicService;
import com.obvizo.v2.core.common.music.utils.IceCastMetadata;
import com.obvizo.v2.core.common.music.utils.MetadataList;
import com.obvizo.v2.core.common.music.utils.QueueManager;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.modules.billing.GBBillingManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the sounds of a playlist or a live stream for the {@link MusicService} through a {@link MediaPlayer} and
 * reports back through its {@link Callback}.
 * <p>
 * A playlist comes with the custom action ACTION_SEND_PLAYLIST, as a Bundle of {@link #EXTRA_SECTION_ID},
 * {@link #EXTRA_PLAYLIST_ID}, {@link #EXTRA_PLAYLIST_LOOP}, "BUNDLE_MEDIA_ID" (the sound to start with) and
 * {@link #EXTRA_SOUNDS}: one MediaMetadataCompat per sound with its media id, title, artist, stream URL
 * (METADATA_KEY_MEDIA_URI), duration, "__LARGE_THUMBNAIL__" (thumbnail URL), "__UNFORMATTED_ID__" (the item of the
 * notification's link) and {@link #METADATA_KEY_RESTRICTED}. A LIVE section's playlist is its stream alone; the
 * custom action ACTION_UPDATE_LIVE_METADATA brings its latest songs ({@link #EXTRA_SECTION_ID} and a MetadataList
 * under GBSoundPlayerManager.METADATA_LIVEPLUS_LIST), published as JSON under that key.
 */
public class PlaybackManager {

    public static final String EXTRA_SECTION_ID = "section_id";
    public static final String EXTRA_PLAYLIST_ID = "playlist_id";
    public static final String EXTRA_PLAYLIST_LOOP = "playlist_loop";
    public static final String EXTRA_SOUNDS = "sounds";
    /** 1: the sound is for subscribers only. */
    public static final String METADATA_KEY_RESTRICTED = "__RESTRICTED__";

    private static final String TAG = "PlaybackManager";

    private final MusicService mService;
    private final QueueManager mQueueManager;
    private Callback mCallback;

    private Bundle mExtras;
    private String mSectionId;
    private String mPlaylistId;
    private boolean mLoop;
    private List<MediaMetadataCompat> mSounds = new ArrayList<>();
    /** Metadata of the current sound as published (a live's with its latest songs). */
    private MediaMetadataCompat mMetadata;

    private MediaPlayer mMediaPlayer;
    private boolean mPrepared;
    private int mState = PlaybackStateCompat.STATE_NONE;

    public PlaybackManager(MusicService service, QueueManager queueManager) {
        mService = service;
        mQueueManager = queueManager;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /** Takes the playlist of these extras (see the class comment); the current sound stops. */
    @SuppressWarnings("deprecation")
    public void setPlaylist(Bundle extras) {
        releasePlayer();
        mState = PlaybackStateCompat.STATE_NONE;
        mExtras = extras;
        mSectionId = extras.getString(EXTRA_SECTION_ID);
        mPlaylistId = extras.getString(EXTRA_PLAYLIST_ID);
        mLoop = extras.getBoolean(EXTRA_PLAYLIST_LOOP);
        List<MediaMetadataCompat> sounds = extras.getParcelableArrayList(EXTRA_SOUNDS);
        setSounds(sounds != null ? sounds : new ArrayList<>());
    }

    /**
     * Plays the sound of this media id, or resumes it when it is the paused current one. The extras (may be null)
     * are those of the playlist already set.
     */
    public void play(String mediaId, Bundle extras) {
        int index = mQueueManager.indexOf(mediaId);
        if (index < 0) {
            GBLog.w(TAG, "Not in the playlist: " + mediaId);
        } else if (index != mQueueManager.getCurrentIndex() || mMediaPlayer == null) {
            playIndex(index);
        } else if (mState == PlaybackStateCompat.STATE_PAUSED) {
            if (mPrepared) {
                start();
            } else {
                mState = PlaybackStateCompat.STATE_BUFFERING;
                mCallback.onPlaybackStatusChanged();
            }
        }
    }

    /** @param notify whether the callback hears of the new state */
    public void pause(boolean notify) {
        if (mState != PlaybackStateCompat.STATE_PLAYING && mState != PlaybackStateCompat.STATE_BUFFERING) {
            return;
        }
        if (mState == PlaybackStateCompat.STATE_PLAYING) {
            mMediaPlayer.pause();
        }
        mState = PlaybackStateCompat.STATE_PAUSED;
        if (notify) {
            mCallback.onPlaybackStatusChanged();
        }
    }

    /** Releases the player; the playlist stays, a later play starts its sound again. */
    public void stop(boolean notify) {
        releasePlayer();
        mState = PlaybackStateCompat.STATE_STOPPED;
        if (notify) {
            mCallback.onPlaybackStatusChanged();
        }
    }

    /** Stops and forgets the playlist (a live stream buffers no more), then reports the stopped state. */
    public void reset() {
        releasePlayer();
        mState = PlaybackStateCompat.STATE_STOPPED;
        mExtras = null;
        mSectionId = null;
        mPlaylistId = null;
        mLoop = false;
        mMetadata = null;
        setSounds(new ArrayList<>());
        mCallback.onPlaybackStatusChanged();
    }

    public void seekTo(int position) {
        if (mPrepared) {
            mMediaPlayer.seekTo(position);
            mCallback.onPlaybackStatusChanged();
        }
    }

    public void skipToNext() {
        int next = mQueueManager.getCurrentIndex() + 1;
        if (next < mSounds.size()) {
            playIndex(next);
        }
    }

    /** The previous sound; the first one starts again. */
    public void skipToPrevious() {
        if (!mSounds.isEmpty()) {
            playIndex(Math.max(mQueueManager.getCurrentIndex() - 1, 0));
        }
    }

    public void skipToFirstSound() {
        if (!mSounds.isEmpty()) {
            playIndex(0);
        }
    }

    /**
     * The current sound is over: the next one plays. Past the last one, or after an error, playback stops; a sound
     * that played to its end then tells the callback (which may start the playlist again), a failed one doesn't.
     */
    public void onCompletion() {
        boolean failed = mState == PlaybackStateCompat.STATE_ERROR;
        int next = mQueueManager.getCurrentIndex() + 1;
        if (!failed && next < mSounds.size()) {
            playIndex(next);
            return;
        }
        releasePlayer();
        mState = PlaybackStateCompat.STATE_STOPPED;
        if (!failed) {
            mCallback.onCompletion();
        }
        if (mState == PlaybackStateCompat.STATE_STOPPED) {
            mCallback.onPlaybackStatusChanged();
        }
    }

    /** Publishes the metadata of the current sound again when it belongs to this section. */
    public void broadcastLastestMetadata(String sectionId) {
        if (mMetadata != null && sectionId != null && sectionId.equals(mSectionId)) {
            mCallback.onUpdateMetadata(mMetadata, mPrepared);
        }
    }

    /** The latest songs of the playing live: the last one becomes the title, artist and art of the stream. */
    @SuppressWarnings("deprecation")
    public void updateLiveMetadata(Bundle extras) {
        String key = GBSoundPlayerManager.INSTANCE.getMETADATA_LIVEPLUS_LIST();
        MetadataList songs = (MetadataList) extras.getSerializable(key);
        if (mMetadata == null || songs == null || songs.isEmpty()
                || !extras.getString(EXTRA_SECTION_ID, "").equals(mSectionId)) {
            return;
        }
        ArrayNode json = JsonNodeFactory.instance.arrayNode();
        for (IceCastMetadata song : songs) {
            json.addObject().put("title", song.getTitle()).put("artist", song.getArtist())
                    .put("coverartUrl", song.getCoverartUrl()).put("purchaseUrl", song.getPurchaseUrl());
        }
        IceCastMetadata latest = songs.get(songs.size() - 1);
        MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder(mMetadata)
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, latest.getTitle())
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, latest.getArtist())
                .putString(key, json.toString());
        if (Utils.isStringValid(latest.getCoverartUrl())) {
            builder.putString("__LARGE_THUMBNAIL__", latest.getCoverartUrl());
        }
        mMetadata = builder.build();
        mCallback.onUpdateMetadata(mMetadata, false);
    }

    public String getCurrentMediaId() {
        MediaSessionCompat.QueueItem item = mQueueManager.getCurrentMusic();
        return item != null ? item.getDescription().getMediaId() : null;
    }

    public Bundle getExtras() {
        return mExtras;
    }

    public String getSectionId() {
        return mSectionId;
    }

    public String getPlaylistId() {
        return mPlaylistId;
    }

    public long getCurrentStreamPosition() {
        return mPrepared ? mMediaPlayer.getCurrentPosition() : PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN;
    }

    /** Duration in ms of the current sound, -1 when unknown (not prepared yet, or a live stream). */
    public long getDuration() {
        return mPrepared && !isLiveStream() ? mMediaPlayer.getDuration() : -1;
    }

    /** One of the PlaybackStateCompat states. */
    public int getState() {
        return mState;
    }

    /** Playing, or about to (buffering). */
    public boolean isPlaying() {
        return mState == PlaybackStateCompat.STATE_PLAYING || mState == PlaybackStateCompat.STATE_BUFFERING;
    }

    public boolean isLiveStream() {
        return Settings.getGbsettingsSectionsType(String.valueOf(mSectionId)) == SettingsConstants.ModuleType.LIVE;
    }

    public boolean isPlaylistLoop() {
        return mLoop;
    }

    /** The current sound is for subscribers only and the user isn't one. */
    public boolean isCurrentMediaRestricted() {
        int index = mQueueManager.getCurrentIndex();
        return index >= 0 && mSounds.get(index).getLong(METADATA_KEY_RESTRICTED) == 1
                && !GBBillingManager.isSubscribed();
    }

    private void setSounds(List<MediaMetadataCompat> sounds) {
        mSounds = sounds;
        mQueueManager.setQueue(sounds);
        mCallback.onQueueUpdated();
    }

    /** Makes this sound the current one and prepares it; a restricted one stays paused. */
    private void playIndex(int index) {
        releasePlayer();
        mQueueManager.setCurrentIndex(index);
        mMetadata = mSounds.get(index);
        mCallback.onUpdateMetadata(mMetadata, false);
        if (isCurrentMediaRestricted()) {
            mState = PlaybackStateCompat.STATE_PAUSED;
            mCallback.onPlaybackStatusChanged();
            return;
        }
        mState = PlaybackStateCompat.STATE_BUFFERING;
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build());
        // Keeps the CPU awake while playing with the screen off.
        mMediaPlayer.setWakeMode(mService.getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
        mMediaPlayer.setOnPreparedListener(mp -> onPrepared());
        mMediaPlayer.setOnCompletionListener(mp -> onCompletion());
        mMediaPlayer.setOnErrorListener((mp, what, extra) -> {
            fail("MediaPlayer error " + what + " (" + extra + ")");
            return true;
        });
        // The state goes out before the player can answer, so that listeners hear of the states in order.
        mCallback.onPlaybackStatusChanged();
        try {
            mMediaPlayer.setDataSource(mMetadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI));
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            fail("Can't play " + mMetadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI) + ": " + e);
        }
    }

    private void onPrepared() {
        mPrepared = true;
        // Not when paused or stopped meanwhile.
        if (mState == PlaybackStateCompat.STATE_BUFFERING) {
            start();
        }
        // The duration is known now.
        mCallback.onUpdateMetadata(mMetadata, true);
    }

    private void start() {
        mMediaPlayer.start();
        mState = PlaybackStateCompat.STATE_PLAYING;
        mCallback.onPlaybackStart();
    }

    private void fail(String error) {
        GBLog.e(TAG, error);
        releasePlayer();
        mState = PlaybackStateCompat.STATE_ERROR;
        mCallback.onError(error);
    }

    private void releasePlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mPrepared = false;
    }

    /**
     * Implemented by the {@link MusicService} to follow the playback.
     */
    public interface Callback {
        void onPlaybackStart();

        void onPlaybackStatusChanged();

        void onUpdateMetadata(MediaMetadataCompat metadata, boolean addDuration);

        void onError(String error);

        void onCompletion();

        void onQueueUpdated();
    }
}
