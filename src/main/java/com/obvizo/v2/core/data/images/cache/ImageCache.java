package com.obvizo.v2.core.data.images.cache;

import com.obvizo.v2.core.common.utils.GBLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A cache of image files on disk, keyed by relative url: "images/x.png" is the file images/x.png of its folder.
 */
public class ImageCache {

    private static final String TAG = "ImageCache";

    private final File mDir;

    public ImageCache(File dir) {
        mDir = dir;
    }

    /**
     * Returns the cache file of the given relative url, which may not exist yet; null for a null url. Both passes of
     * the download plugins (newProcess true from the published files pass) look up the same file.
     */
    public File getFile(String relativeUrl, boolean newProcess) {
        return relativeUrl == null ? null : new File(mDir, relativeUrl);
    }

    /**
     * Writes the stream into the cache file of the given relative url (its last modified time is then now). A null
     * stream or url saves nothing; a failed write leaves the earlier file, if any.
     */
    public void saveDataStream(InputStream inputStream, String relativeUrl) {
        if (inputStream == null || relativeUrl == null) {
            GBLog.w(TAG, "Nothing to save for " + relativeUrl);
            return;
        }
        File file = getFile(relativeUrl, false);
        File temp = new File(file.getPath() + ".part");
        try (InputStream in = inputStream) {
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            if (!temp.renameTo(file)) {
                throw new IOException("can't rename " + temp + " to " + file);
            }
        } catch (IOException e) {
            GBLog.e(TAG, "Failed to save " + relativeUrl, e);
            temp.delete();
        }
    }
}
