package com.obvizo.v2.core.common.music.player;

import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;

import com.obvizo.v2.core.common.music.MusicService;
import com.obvizo.v2.core.common.music.utils.QueueManager;

/**
 * Plays the sounds of a playlist or a live stream for the {@link MusicService} and reports back through its
 * {@link Callback}.
 */
public class PlaybackManager {

    private final MusicService mService;
    private final QueueManager mQueueManager;
    private Callback mCallback;

    public PlaybackManager(MusicService service, QueueManager queueManager) {
        mService = service;
        mQueueManager = queueManager;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void setPlaylist(Bundle extras) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void play(String mediaId, Bundle extras) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void pause(boolean notify) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void stop(boolean notify) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void reset() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void seekTo(int position) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void skipToNext() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void skipToPrevious() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void skipToFirstSound() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void onCompletion() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void broadcastLastestMetadata(String sectionId) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void updateLiveMetadata(Bundle extras) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public String getCurrentMediaId() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public Bundle getExtras() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public String getSectionId() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public String getPlaylistId() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public long getCurrentStreamPosition() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public long getDuration() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public int getState() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public boolean isPlaying() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public boolean isLiveStream() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public boolean isPlaylistLoop() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public boolean isCurrentMediaRestricted() {
        throw new UnsupportedOperationException("not joined yet");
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
