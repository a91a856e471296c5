package com.obvizo.v2.core.common.music.utils;

import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Playing queue of the music service: one item per sound of the playlist (queue id = its index) and the current one.
 */
public class QueueManager {

    private final List<MediaSessionCompat.QueueItem> mPlayingQueue = new ArrayList<>();
    private int mCurrentIndex = -1;

    /** Replaces the queue by the given sounds; none is current until setCurrentIndex. */
    public void setQueue(List<MediaMetadataCompat> sounds) {
        mPlayingQueue.clear();
        for (int i = 0; i < sounds.size(); i++) {
            mPlayingQueue.add(new MediaSessionCompat.QueueItem(sounds.get(i).getDescription(), i));
        }
        mCurrentIndex = -1;
    }

    public List<MediaSessionCompat.QueueItem> getPlayingQueue() {
        return mPlayingQueue;
    }

    /** Index of the item of this media id, or -1. */
    public int indexOf(String mediaId) {
        for (int i = 0; i < mPlayingQueue.size(); i++) {
            if (TextUtils.equals(mPlayingQueue.get(i).getDescription().getMediaId(), mediaId)) {
                return i;
            }
        }
        return -1;
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    public void setCurrentIndex(int index) {
        mCurrentIndex = index;
    }

    public MediaSessionCompat.QueueItem getCurrentMusic() {
        return mCurrentIndex >= 0 && mCurrentIndex < mPlayingQueue.size() ? mPlayingQueue.get(mCurrentIndex) : null;
    }
}
