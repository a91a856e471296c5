package com.obvizo.v2.core.data.images.models;

import android.graphics.Bitmap;

/**
 * An image as loaded: its bitmap, its file format and whether it is the default image.
 */
public class GBImageData {

    public Bitmap mBitmap;
    public Bitmap.CompressFormat mFileFormat;
    public boolean mIsDefaultData;

    public GBImageData() {
    }
}
