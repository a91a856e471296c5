package com.obvizo.v2.core.common.music.utils;

import android.support.v4.media.session.MediaSessionCompat;

import java.util.List;

/**
 * Playing queue of the music service.
 */
public class QueueManager {

    public List<MediaSessionCompat.QueueItem> getPlayingQueue() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public MediaSessionCompat.QueueItem getCurrentMusic() {
        throw new UnsupportedOperationException("not joined yet");
    }
}
