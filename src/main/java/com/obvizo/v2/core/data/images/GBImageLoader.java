package com.obvizo.v2.core.data.images;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.network.GBNetworkManager;
import com.obvizo.v2.core.common.utils.network.GBNetworkResult;
import com.obvizo.v2.core.data.images.models.GBImageData;
import com.obvizo.v2.core.data.images.plugins.AbsBaseImagePlugin;

import java.util.Arrays;
import java.util.List;

/**
 * Loads an image and runs its plugins: each one's runPluginBeforeHTTPRequest before the request, then each one's
 * runPluginBeforeDisplay on the loaded data, which they may read and replace. Blocking: run it off the main thread.
 */
public class GBImageLoader {

    private static final String TAG = "GBImageLoader";

    /** The loaded image; null until loaded, or when neither the url nor a default bitmap gave one. */
    public GBImageData mImageData;

    private final String mUrl;
    private final Bitmap mDefaultBitmap;
    private final List<AbsBaseImagePlugin> mPlugins;

    /**
     * @param url           the image to fetch, or null for none (the plugins may do all the work)
     * @param defaultBitmap shown, marked as default data, when there is no url or its image can't be had; may be null
     */
    public GBImageLoader(String url, Bitmap defaultBitmap, AbsBaseImagePlugin... plugins) {
        mUrl = url;
        mDefaultBitmap = defaultBitmap;
        mPlugins = Arrays.asList(plugins);
    }

    /**
     * Runs the plugins around the load; returns the image to display, or null when there is none or a plugin's
     * runPluginBeforeDisplay stopped the loader (the later plugins then don't run).
     */
    public GBImageData load() {
        mImageData = null;
        for (AbsBaseImagePlugin plugin : mPlugins) {
            plugin.mImageLoader = this;
            plugin.runPluginBeforeHTTPRequest();
        }
        if (mUrl != null) {
            GBNetworkResult result = GBNetworkManager.instance().get(mUrl, null);
            if (result.is2XX()) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                Bitmap bitmap = BitmapFactory.decodeStream(result.getDownloadStream(), null, options);
                if (bitmap != null) {
                    mImageData = imageData(bitmap, fileFormat(options.outMimeType), false);
                }
            }
            if (mImageData == null) {
                GBLog.w(TAG, "No image from " + mUrl + " (HTTP " + result.getHTTPCode() + ")");
            }
        }
        if (mImageData == null && mDefaultBitmap != null) {
            mImageData = imageData(mDefaultBitmap, null, true);
        }
        for (AbsBaseImagePlugin plugin : mPlugins) {
            if (!plugin.runPluginBeforeDisplay()) {
                return null;
            }
        }
        return mImageData;
    }

    private static GBImageData imageData(Bitmap bitmap, Bitmap.CompressFormat format, boolean isDefault) {
        GBImageData data = new GBImageData();
        data.mBitmap = bitmap;
        data.mFileFormat = format;
        data.mIsDefaultData = isDefault;
        return data;
    }

    private static Bitmap.CompressFormat fileFormat(String mimeType) {
        if ("image/jpeg".equals(mimeType)) {
            return Bitmap.CompressFormat.JPEG;
        }
        return "image/webp".equals(mimeType) ? Bitmap.CompressFormat.WEBP : Bitmap.CompressFormat.PNG;
    }
}
