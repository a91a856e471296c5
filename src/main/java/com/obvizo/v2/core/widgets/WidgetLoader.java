package com.obvizo.v2.core.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the widget loaders: a loader builds the items of one widget and tells its listener. The screen showing the
 * widget sets the parent section, then calls selfInit and, for a standalone widget, buildGBWidgetItems.
 */
public abstract class WidgetLoader
{
    /** The activity showing the widget. */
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

    /** The section showing the widget; set before selfInit. */
    public void setParentSectionWidgetId(String parentSectionWidgetId) {
        mParentSectionWidgetId = parentSectionWidgetId;
    }

    /** Whether the widget requests its items alone rather than in its section's aggregated request. */
    public boolean isStandalone() {
        return mStandalone;
    }

    public List<GBWidgetItem> getWidgetItems() {
        return mWidgetItems;
    }

    /**
     * Adds the header item (the widget's header title) on top of the widget items; it takes the first-item flag and
     * top margin that the items leave to it.
     */
    protected void addHeaderWidgetItem(boolean onlyVerticalMargins) {
        GBWidgetHeaderItem header = new GBWidgetHeaderItem(WidgetsSettings.getGbsettingsWidgetsHeaderTitle(mWidgetId),
                applyTopBorderToHeader(), onlyVerticalMargins);
        mWidgetItems.add(0, new GBWidgetItem.Builder(header, mWidgetId, getHeaderType())
                .setId(mWidgetId + "_HEADER")
                .setParentWidgetSectionId(mParentSectionWidgetId)
                .setIsFirstItem(true)
                .setShoulApplyMarginTop(true)
                .build());
    }

    /** The item type of the header item. */
    public abstract int getHeaderType();

    /** Whether the header item draws a border on its top. */
    public abstract boolean applyTopBorderToHeader();

    /** Whether the widget only holds (and plays) the number of items of its settings. */
    public boolean hasLimitedWidgetItems() {
        return false;
    }

    /**
     * Tells the listener that the widget items are ready.
     */
    protected void notifyDataRefreshed() {
        mListener.onWidgetItemsRefreshed(this);
    }

    /**
     * Tells the listener that the widget data could not be retrieved; the widget items stay as they were.
     */
    protected void notifyDataNotRetrieved() {
        mListener.onWidgetDataNotRetrieved(this);
    }

    /**
     * Starts an activity from mContext (an activity) with the given enter and exit animations.
     */
    protected void startActivityWithAnim(Intent intent, int enterAnim, int exitAnim) {
        Activity activity = (Activity) mContext;
        activity.startActivity(intent);
        activity.overridePendingTransition(enterAnim, exitAnim);
    }

    /**
     * Told by the loader when its widget items change, or when its data could not be retrieved.
     */
    public interface WidgetLoaderListener {
        void onWidgetItemsRefreshed(WidgetLoader loader);

        void onWidgetDataNotRetrieved(WidgetLoader loader);
    }
}
