package com.obvizo.v2.core.common.music.utils;

import java.io.Serializable;

/**
 * Metadata of one song of a live stream. Serializable so that a {@link MetadataList} can travel in a Bundle.
 */
public class IceCastMetadata implements Serializable {

    private final String mTitle;
    private final String mArtist;
    private final String mCoverartUrl;
    private final String mPurchaseUrl;

    public IceCastMetadata(String title, String artist, String coverartUrl, String purchaseUrl) {
        mTitle = title;
        mArtist = artist;
        mCoverartUrl = coverartUrl;
        mPurchaseUrl = purchaseUrl;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getArtist() {
        return mArtist;
    }

    public String getCoverartUrl() {
        return mCoverartUrl;
    }

    public String getPurchaseUrl() {
        return mPurchaseUrl;
    }
}
