/*
 * An immutable notification value that crosses component boundaries as a Parcelable. writeToParcel
 * writes the id and then the four strings in a fixed order, and the Parcel constructor reads them
 * back in that same order.
 */
package com.obvizo.v2.core.geopush;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A geopush notification: its message and what it opens (a section and item, or a url).
 */
public class Geopush implements Parcelable {

    private final int mId;
    private final String mMessage;
    private final String mSectionId;
    private final String mItemId;
    private final String mUrl;

    public Geopush(int id, String message, String sectionId, String itemId, String url) {
        mId = id;
        mMessage = message;
        mSectionId = sectionId;
        mItemId = itemId;
        mUrl = url;
    }

    /**
     * The reads must match writeToParcel's order and types exactly; reordering a field, or adding
     * one on only one side, would shift every later value.
     */
    protected Geopush(Parcel in) {
        mId = in.readInt();
        mMessage = in.readString();
        mSectionId = in.readString();
        mItemId = in.readString();
        mUrl = in.readString();
    }

    public int getId() {
        return mId;
    }

    public String getMessage() {
        return mMessage;
    }

    public String getSectionId() {
        return mSectionId;
    }

    public String getItemId() {
        return mItemId;
    }

    public String getUrl() {
        return mUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeString(mMessage);
        dest.writeString(mSectionId);
        dest.writeString(mItemId);
        dest.writeString(mUrl);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special content flags.
        return 0;
    }

    /**
     * Android looks up this public static field named CREATOR to rebuild instances from a parcel,
     * including arrays of them.
     */
    public static final Creator<Geopush> CREATOR = new Creator<Geopush>() {
        @Override
        public Geopush createFromParcel(Parcel in) {
            return new Geopush(in);
        }

        @Override
        public Geopush[] newArray(int size) {
            return new Geopush[size];
        }
    };
}
