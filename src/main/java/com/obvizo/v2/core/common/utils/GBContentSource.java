package com.obvizo.v2.core.common.utils;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.data.Settings;

import java.util.Random;

/**
 * Where a section or widget gets its items from, and how they are sorted: {"url": "api/items?section=maps",
 * "sort": "alpha" | "date" | "random" | "geoloc", "perpage": 5, "geoloc": true}. Values missing from the node are
 * the parent's (a widget's source has its section's as parent).
 */
public class GBContentSource {

    private static final String SORT_RANDOM = "random";
    private static final String SORT_GEOLOC = "geoloc";
    private static final Random SEEDS = new Random();

    private String mUrl;
    private String mSort;
    private int mPerpage = -1;
    private boolean mUseGeoloc;

    public GBContentSource(JsonNode contentSourceNode, GBContentSource parentContentSource) {
        super();
        if (parentContentSource != null) {
            mUrl = parentContentSource.mUrl;
            mSort = parentContentSource.mSort;
            mPerpage = parentContentSource.mPerpage;
            mUseGeoloc = parentContentSource.mUseGeoloc;
        }
        mUrl = Settings.getString(contentSourceNode, "url", mUrl);
        mSort = Settings.getString(contentSourceNode, "sort", mSort);
        mPerpage = Settings.getInt(contentSourceNode, "perpage", mPerpage);
        mUseGeoloc = Settings.getBool(contentSourceNode, "geoloc", mUseGeoloc);
    }

    /**
     * The url with "sort=" and "perpage=" added when they are set (relative to the backend base URL unless absolute);
     * null without url.
     */
    public String getRequestString() {
        if (mUrl == null) {
            return null;
        }
        StringBuilder request = new StringBuilder(mUrl);
        if (mSort != null) {
            appendParam(request, "sort", mSort);
        }
        if (hasPerpageValue()) {
            appendParam(request, "perpage", String.valueOf(mPerpage));
        }
        return request.toString();
    }

    /**
     * The request string where a random sort is replaced by a random sort with a new seed, so that each load is a
     * new shuffle and never an answer kept in the cache.
     */
    public String getRequestStringWithSortReplacement() {
        String request = getRequestString();
        if (request == null || !isSortingRandom()) {
            return request;
        }
        return request.replace("sort=" + SORT_RANDOM, "sort=" + SORT_RANDOM + "&seed=" + SEEDS.nextInt(Integer.MAX_VALUE));
    }

    public boolean hasPerpageValue() {
        return mPerpage != -1;
    }

    public void setPerpageValue(int perpage) {
        mPerpage = perpage;
    }

    public boolean isSortingGeoloc() {
        return SORT_GEOLOC.equals(mSort);
    }

    public boolean isSortingRandom() {
        return SORT_RANDOM.equals(mSort);
    }

    /** Whether the request is to carry the device's location. */
    public boolean useGeoloc() {
        return mUseGeoloc;
    }

    private static void appendParam(StringBuilder request, String key, String value) {
        request.append(request.indexOf("?") < 0 ? '?' : '&').append(key).append('=').append(value);
    }
}
