package com.obvizo.v2.core.data.content;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import androidx.appcompat.content.res.AppCompatResources;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.network.GBNetworkManager;
import com.obvizo.v2.core.common.utils.network.GBNetworkResult;
import com.obvizo.v2.core.data.images.cache.ImageCache;
import com.obvizo.v2.core.data.images.cache.ImageCacheManager;
import com.obvizo.v2.core.common.utils.ui.BitmapExtKt;
import com.obvizo.v2.core.data.models.GBIcon;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBMaps;
import com.obvizo.v2.core.data.models.content.GBSound;
import com.obvizo.v2.data.Settings;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * Access to the app's content: items, images, fonts and resources.
 */
public class DataManager {

    private static final String TAG = "DataManager";
    /** Folder of the assets where the fonts of the settings are bundled. */
    private static final String FONTS_ASSET_DIR = "fonts/";
    private static final int ITEMS_TIMEOUT_MS = 15000;

    private static DataManager sInstance;

    private final Map<String, Typeface> mTypefaces = new HashMap<>();
    private final ExecutorService mImageExecutor = Executors.newFixedThreadPool(2);
    /** Item images fetched with useCache, by absolute URL. */
    private final LruCache<String, Bitmap> mItemImages = new LruCache<>(32);
    /** Content requests run here; their results are posted to the main thread. */
    private final ExecutorService mRequestExecutor = Executors.newCachedThreadPool();
    /** Last answer of each content request (by URL and parameters), kept in memory. */
    private final Map<String, JsonNode> mResponsesCache = new ConcurrentHashMap<>();

    public static synchronized DataManager instance() {
        if (sInstance == null) {
            sInstance = new DataManager();
        }
        return sInstance;
    }

    /** The settings image of the URL, or a plain drawable of the colour when there is none. */
    public static Drawable getDefaultDrawable(String imageUrl, int backgroundColor) {
        Drawable drawable = Utils.isStringValid(imageUrl) ? instance().getSettingsDrawable(imageUrl) : null;
        return drawable != null ? drawable : new ColorDrawable(backgroundColor);
    }

    public static Drawable getVectorDrawableFromResource(int drawableResId) {
        return AppCompatResources.getDrawable(GBApplication.getAppContext(), drawableResId);
    }

    /**
     * The typeface of a font of the settings. The font is bundled in the assets under "fonts/" with the last
     * path segment of its URL as name (".../fonts/Title.ttf" is "fonts/Title.ttf"). Gives null, so the view
     * keeps the default typeface, when it isn't there.
     */
    public synchronized Typeface getTypeface(String urlFont) {
        String fileName = Uri.parse(urlFont).getLastPathSegment();
        if (fileName == null) {
            GBLog.w(TAG, "No font file name in " + urlFont);
            return null;
        }
        Typeface typeface = mTypefaces.get(fileName);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(GBApplication.getAppContext().getAssets(), FONTS_ASSET_DIR + fileName);
            } catch (RuntimeException e) {
                GBLog.w(TAG, "Font " + fileName + " of " + urlFont + " is not bundled: " + e.getMessage());
                return null;
            }
            mTypefaces.put(fileName, typeface);
        }
        return typeface;
    }

    /** The drawable resource drawn into a bitmap of its own size (XML drawables included). */
    public Bitmap getBitmapFromResources(int drawableResId) {
        Drawable drawable = AppCompatResources.getDrawable(GBApplication.getAppContext(), drawableResId);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable.getIntrinsicHeight()),
                Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The raw resource as UTF-8 text. */
    public String getStringFromResources(int resId) {
        try (InputStream in = GBApplication.getAppContext().getResources().openRawResource(resId)) {
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) != -1; ) {
                text.write(buffer, 0, read);
            }
            return text.toString("UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException("Raw resource " + resId + " can't be read", e);
        }
    }

    /**
     * The settings image of this URL from the settings image cache, or the plain placeholder when it isn't there.
     */
    public Drawable getSettingsDrawable(String imageUrl) {
        Bitmap bitmap = getCachedSettingsBitmap(imageUrl);
        return bitmap != null ? new BitmapDrawable(GBApplication.getAppContext().getResources(), bitmap)
                : AppCompatResources.getDrawable(GBApplication.getAppContext(), R.drawable.settings_image_placeholder);
    }

    public Bitmap getSettingsBitmap(String imageUrl) {
        Bitmap bitmap = getCachedSettingsBitmap(imageUrl);
        return bitmap != null ? bitmap : getBitmapFromResources(R.drawable.settings_image_placeholder);
    }

    /**
     * The settings icon of this name (its URL in the settings icons, from the settings image cache, or the plain
     * placeholder) tinted with the icon's colour.
     */
    public Bitmap getSettingsIcon(GBIcon icon) {
        Bitmap source = getSettingsBitmap(Settings.getString(Settings.getGbsettingsIcons(), icon.getName(), null));
        Bitmap tinted = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new PorterDuffColorFilter(icon.getColor(), PorterDuff.Mode.SRC_IN));
        new Canvas(tinted).drawBitmap(source, 0, 0, paint);
        return tinted;
    }

    /**
     * The settings image or icon of this URL (its relative path) as fetched into the settings image cache, or null
     * while there is no cache or no such file.
     */
    private Bitmap getCachedSettingsBitmap(String relativeUrl) {
        ImageCache cache = ImageCacheManager.mSettingsImageCache;
        if (cache == null || !Utils.isStringValid(relativeUrl)) {
            return null;
        }
        File file = cache.getFile(relativeUrl, false);
        if (!file.exists()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            GBLog.w(TAG, "Can't read the cached " + relativeUrl + ": " + e);
            return null;
        }
    }

    /**
     * The URL with the backend base URL in front, unless it is absolute already.
     */
    public String getItemsAbsoluteUrl(String url) {
        if (url == null || Uri.parse(url).getScheme() != null) {
            return url;
        }
        return GBApplication.getAppBaseUrl().replaceFirst("/+$", "") + "/" + url.replaceFirst("^/+", "");
    }

    /**
     * Fetches the photo of the URL (relative to the backend's unless absolute) as it is into the cache folder
     * "photos", named photoTag, unless it is there already, and gives the listener its file path on the main thread.
     * width and height are not used here (the caller passes -1). A photo that can't be had is logged.
     */
    public void getItemPhoto(String photoTag, String url, IDataManager.ImageListener listener, int width, int height) {
        ImageCache photos = new ImageCache(new File(GBApplication.getAppContext().getCacheDir(), "photos"));
        File file = photos.getFile(photoTag, false);
        String absoluteUrl = getItemsAbsoluteUrl(url);
        mImageExecutor.execute(() -> {
            if (!file.exists()) {
                GBNetworkResult result = GBNetworkManager.instance().get(absoluteUrl, null);
                if (!result.is2XX()) {
                    GBLog.w(TAG, "No photo from " + absoluteUrl + " (HTTP " + result.getHTTPCode() + ")");
                    return;
                }
                photos.saveDataStream(result.getDownloadStream(), photoTag);
                if (!file.exists()) {
                    return;
                }
            }
            postToMainThread(() -> listener.imageRetrieved(photoTag, file.getPath()));
        });
    }

    /**
     * GET of the items at url (relative to the backend base URL; page >= 0 adds "page=") answering
     * {"items": [item, ...]}. The items are parsed by their "type" ("maps": GBMaps, "sound": GBSound, else GBItem) on
     * a background thread and given to the listener on the main thread. With useCache the answer is kept; a new
     * widget item (no items shown yet) then gets the kept answer first, flagged from cache, unless forceRefresh.
     * There is no loader view and no location source in this program: showLoader and the geoloc flags change nothing.
     */
    public void getItems(IDataManager.ItemsListener listener, String url, String sectionId, int page, String widgetId,
                         boolean isNewWidgetItem, boolean forceRefresh, boolean useCache, boolean showLoader,
                         boolean useGeoloc, boolean isSortGeoloc) {
        String requestUrl = getItemsAbsoluteUrl(url);
        if (page >= 0) {
            requestUrl += (requestUrl.contains("?") ? "&" : "?") + "page=" + page;
        }
        final String itemsUrl = requestUrl;
        request(itemsUrl, useCache, isNewWidgetItem && !forceRefresh,
                () -> GBNetworkManager.instance().get(itemsUrl, null),
                json -> parseItems(json.get("items")),
                (items, fromCache) -> listener.itemsRetrieved(new IDataManager.ItemsContainer(items, fromCache)),
                () -> {
                    GBLog.w(TAG, "Items of widget " + widgetId + " of section " + sectionId + " not retrieved: " + itemsUrl);
                    listener.itemsNotRetrieved();
                });
    }

    /**
     * One POST to url (relative to the backend base URL) carrying each request of params under its key (a widget id),
     * answering {"key": {"items": [item, ...]}, ...}; the listener gets an ItemsContainer by key, on the main thread.
     * With useCache the answer is kept and, unless forceRefresh, given first, flagged from cache. No loader view here.
     */
    public void getAggregatedItems(IDataManager.ItemsAggregatListener listener, String url, Map<String, String> params,
                                   boolean useLoader, boolean useCache, boolean forceRefresh) {
        final String aggregatedUrl = getItemsAbsoluteUrl(url);
        final Map<String, String> form = new TreeMap<>();
        try {
            for (Map.Entry<String, String> param : params.entrySet()) {
                form.put(URLEncoder.encode(param.getKey(), "UTF-8"), URLEncoder.encode(param.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        request(aggregatedUrl + " " + form, useCache, !forceRefresh,
                () -> GBNetworkManager.instance().post(aggregatedUrl, form, ITEMS_TIMEOUT_MS, false),
                json -> {
                    Map<String, List<GBItem>> itemsByKey = new HashMap<>();
                    for (String key : params.keySet()) {
                        List<GBItem> items = parseItems(json.path(key).get("items"));
                        if (items != null) {
                            itemsByKey.put(key, items);
                        }
                    }
                    return itemsByKey;
                },
                (itemsByKey, fromCache) -> {
                    Map<String, IDataManager.ItemsContainer> containers = new HashMap<>();
                    for (Map.Entry<String, List<GBItem>> items : itemsByKey.entrySet()) {
                        containers.put(items.getKey(), new IDataManager.ItemsContainer(items.getValue(), fromCache));
                    }
                    listener.aggregatedItemsRetrieved(containers);
                },
                () -> {
                    GBLog.w(TAG, "Aggregated items not retrieved: " + aggregatedUrl);
                    listener.aggregatedItemsNotRetrieved();
                });
    }

    /**
     * Runs the request on a background thread and parses its JSON answer there; onResult (with the from-cache flag)
     * or onFailure (no 2XX answer, no JSON, or parse gives null) then run on the main thread. cacheFirst gives the
     * kept answer of cacheKey before the request is made.
     */
    private <T> void request(String cacheKey, boolean useCache, boolean cacheFirst, Supplier<GBNetworkResult> request,
                             Function<JsonNode, T> parse, BiConsumer<T, Boolean> onResult, Runnable onFailure) {
        mRequestExecutor.execute(() -> {
            JsonNode cached = useCache && cacheFirst ? mResponsesCache.get(cacheKey) : null;
            T cachedResult = cached == null ? null : parse.apply(cached);
            if (cachedResult != null) {
                postToMainThread(() -> onResult.accept(cachedResult, true));
            }
            GBNetworkResult response = request.get();
            JsonNode json = null;
            if (response.is2XX()) {
                try (InputStream body = response.getDownloadStream()) {
                    json = body == null ? null : new ObjectMapper().readTree(body);
                } catch (IOException e) {
                    GBLog.w(TAG, "Unreadable answer for " + cacheKey + ": " + e.getMessage());
                }
            }
            T result = json == null ? null : parse.apply(json);
            if (result == null) {
                postToMainThread(onFailure);
                return;
            }
            if (useCache) {
                mResponsesCache.put(cacheKey, json);
            }
            postToMainThread(() -> onResult.accept(result, false));
        });
    }

    private static void postToMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** The items of a JSON array by their "type", or null when it is no array. */
    private static List<GBItem> parseItems(JsonNode array) {
        if (array == null || !array.isArray()) {
            return null;
        }
        List<GBItem> items = new ArrayList<>();
        for (JsonNode node : array) {
            switch (node.path("type").asText()) {
                case "maps":
                    items.add(new GBMaps(node));
                    break;
                case "sound":
                    items.add(new GBSound(node));
                    break;
                default:
                    items.add(new GBItem(node));
                    break;
            }
        }
        return items;
    }

    /**
     * Shows the default bitmap (may be null), then the image of the URL (relative to the backend's) once
     * fetched in the background; when it can't be had the default stays.
     */
    public void loadItemImage(String url, ImageView imageView, Bitmap defaultBitmap) {
        loadItemImage(url, imageView, defaultBitmap, false, false, false);
    }

    /**
     * As loadItemImage(url, imageView, defaultBitmap), the image and the default blurred with blur. With useCache the
     * fetched image is kept in memory and shown at once next time; with fade it fades in. The view shows the image
     * of the last call made on it.
     */
    public void loadItemImage(String url, ImageView imageView, Bitmap defaultBitmap, boolean useCache, boolean fade,
                              boolean blur) {
        loadItemImage(url, imageView, defaultBitmap, useCache, fade, blur, null);
    }

    /** As the one before, telling the listener (if any), on the main thread, whether the image was shown. */
    public void loadItemImage(String url, ImageView imageView, Bitmap defaultBitmap, boolean useCache, boolean fade,
                              boolean blur, OnLoadItemImageListener listener) {
        imageView.setTag(url);
        imageView.setImageBitmap(blur && defaultBitmap != null ? BitmapExtKt.blur(defaultBitmap) : defaultBitmap);
        if (!Utils.isStringValid(url)) {
            if (listener != null) {
                listener.onImageLoadedFailed();
            }
            return;
        }
        String absoluteUrl = getItemsAbsoluteUrl(url);
        Bitmap cached = useCache ? mItemImages.get(absoluteUrl) : null;
        if (cached != null) {
            imageView.setImageBitmap(blur ? BitmapExtKt.blur(cached) : cached);
            if (listener != null) {
                listener.onImageLoadedSuccess();
            }
            return;
        }
        mImageExecutor.execute(() -> {
            GBNetworkResult result = GBNetworkManager.instance().get(absoluteUrl, null);
            Bitmap bitmap = result.is2XX() ? BitmapFactory.decodeStream(result.getDownloadStream()) : null;
            if (bitmap == null) {
                GBLog.w(TAG, "No image from " + absoluteUrl + " (HTTP " + result.getHTTPCode() + ")");
                if (listener != null) {
                    postToMainThread(listener::onImageLoadedFailed);
                }
                return;
            }
            if (useCache) {
                mItemImages.put(absoluteUrl, bitmap);
            }
            Bitmap shown = blur ? BitmapExtKt.blur(bitmap) : bitmap;
            postToMainThread(() -> {
                if (url.equals(imageView.getTag())) {
                    imageView.setImageBitmap(shown);
                    if (fade) {
                        imageView.setAlpha(0f);
                        imageView.animate().alpha(1f).setDuration(300);
                    }
                    if (listener != null) {
                        listener.onImageLoadedSuccess();
                    }
                }
            });
        });
    }

    /** Told whether an image asked for with loadItemImage could be shown. */
    public interface OnLoadItemImageListener {
        void onImageLoadedSuccess();

        void onImageLoadedFailed();
    }
}
