package com.obvizo.v2.core.common.music.utils;

/**
 * Receives the metadata of a live stream.
 */
public interface IMetadataListener {
    void onIceCastMetadata(MetadataList metadataList);

    void onError(String message, boolean playbackStopped);
}
