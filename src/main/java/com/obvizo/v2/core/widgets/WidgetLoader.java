package com.obvizo.v2.core.widgets;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the widget loaders: a loader builds the items of one widget and tells its listener.
 */
public abstract class WidgetLoader
{
    protected Context mContext;
    protected String mWidgetId;
    protected String mParentSectionWidgetId;
    protected List<GBWidgetItem> mWidgetItems = new ArrayList<>();
    protected int mNbItems;
    protected boolean mIsFirstWidget = false;
    protected boolean mIsNavbarTranslucent = false;
    protected boolean mStandalone = false;
    protected WidgetLoaderListener mListener;

    public WidgetLoader() {
    }

    public WidgetLoader(Context context, String widgetId, WidgetLoaderListener listener) {
        mContext = context;
        mWidgetId = widgetId;
        mListener = listener;
    }

    /**
     * Init config and data.
     */
    public abstract void selfInit();

    /**
     * Starts building the widget items.
     */
    public abstract void buildGBWidgetItems();

    public String getWidgetId() {
        return mWidgetId;
    }

    /**
     * Adds the header item on top of the widget items.
     */
    protected void addHeaderWidgetItem(boolean onlyVerticalMargins) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public int getHeaderType() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public boolean applyTopBorderToHeader() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public boolean hasLimitedWidgetItems() {
        throw new UnsupportedOperationException("not joined yet");
    }

    /**
     * Tells the listener that the widget items are ready.
     */
    protected void notifyDataRefreshed() {
        throw new UnsupportedOperationException("not joined yet");
    }

    /**
     * Tells the listener that the widget data could not be retrieved.
     */
    protected void notifyDataNotRetrieved() {
        throw new UnsupportedOperationException("not joined yet");
    }

    /**
     * Starts an activity with the given enter and exit animations.
     */
    protected void startActivityWithAnim(Intent intent, int enterAnim, int exitAnim) {
        throw new UnsupportedOperationException("not joined yet");
    }

    /**
     * Told by the loader when its widget items change.
     */
    public interface WidgetLoaderListener {
    }
}
