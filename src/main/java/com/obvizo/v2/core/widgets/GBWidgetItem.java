/*
 * Holds one widget item's identity, item type and layout flags, filled in through the nested
 * Builder. The Builder writes straight into an item passed to it, so a subclass such as
 * GBWidgetHeaderItem is created first and then handed over. The item type chooses the cell layout
 * in the section adapter. The first, last, margin and padding flags set the cell's spacing, and a
 * click listener that is not null makes the cell tappable. Every flag starts false, which means no
 * spacing.
 */
package com.obvizo.v2.core.widgets;

import android.view.View;

/**
 * One item shown by a widget. Items are made through Builder.
 */
public class GBWidgetItem
{
    private String mId;
    private String mWidgetId;
    /**
     * Set only by the Builder constructor and never changed afterwards; the adapter maps it to a
     * layout.
     */
    private int mItemType;
    private String mParentWidgetSectionId;
    private float mSpanWidth;
    private boolean mIsFirstItem = false;
    private boolean mIsLastItem = false;
    private boolean mShouldApplyMarginTop = false;
    private boolean mShouldApplyMarginBottom = false;
    private boolean mShouldApplyPaddingTop = false;
    private boolean mShouldApplyPaddingBottom = false;
    private View.OnClickListener mClickListener;

    protected GBWidgetItem() { }

    /**
     * Unlike the Builder's setters, these two let the first and last flags change on an item that
     * is already built.
     */
    public void setFirstItem(boolean isFirstItem) {
        mIsFirstItem = isFirstItem;
    }

    public void setLastItem(boolean isLastItem) {
        mIsLastItem = isLastItem;
    }

    public int getItemType() {
        return mItemType;
    }

    public boolean isFirstItem() {
        return mIsFirstItem;
    }

    public boolean isLastItem() {
        return mIsLastItem;
    }

    public boolean getShouldApplyMarginTop() {
        return mShouldApplyMarginTop;
    }

    public boolean getShouldApplyMarginBottom() {
        return mShouldApplyMarginBottom;
    }

    public boolean getShouldApplyPaddingTop() {
        return mShouldApplyPaddingTop;
    }

    public boolean getShouldApplyPaddingBottom() {
        return mShouldApplyPaddingBottom;
    }

    public View.OnClickListener getClickListener() {
        return mClickListener;
    }

    /**
     * Each setter writes straight into the item given to the constructor; build() returns it.
     */
    public static class Builder {

        /**
         * The item being filled; being protected, it is reachable from a Builder subclass that
         * sets further fields.
         */
        protected final GBWidgetItem itemBuilt;

        /**
         * The widget id and item type are taken here because no later setter exists for them.
         */
        public Builder(GBWidgetItem item, String widgetId, int itemType)
        {
            itemBuilt = item;
            itemBuilt.mWidgetId = widgetId;
            itemBuilt.mItemType = itemType;
        }

        public Builder setId(String id)
        {
            itemBuilt.mId = id;
            return this;
        }

        public Builder setParentWidgetSectionId(String parentWidgetSectionId)
        {
            itemBuilt.mParentWidgetSectionId = parentWidgetSectionId;
            return this;
        }

        public Builder setSpanWidth(float spanWidth)
        {
            itemBuilt.mSpanWidth = spanWidth;
            return this;
        }

        public Builder setIsFirstItem(boolean isFirstItem)
        {
            itemBuilt.mIsFirstItem = isFirstItem;
            return this;
        }

        public Builder setIsLastItem(boolean isLastItem)
        {
            itemBuilt.mIsLastItem = isLastItem;
            return this;
        }

        public Builder setShoulApplyMarginTop(boolean shouldApplyMarginTop)
        {
            itemBuilt.mShouldApplyMarginTop = shouldApplyMarginTop;
            return this;
        }

        public Builder setShoulApplyMarginBottom(boolean shouldApplyMarginBottom)
        {
            itemBuilt.mShouldApplyMarginBottom = shouldApplyMarginBottom;
            return this;
        }

        public Builder setShouldApplyPaddingTop(boolean shouldApplyPaddingTop)
        {
            itemBuilt.mShouldApplyPaddingTop = shouldApplyPaddingTop;
            return this;
        }

        public Builder setShouldApplyPaddingBottom(boolean shouldApplyPaddingBottom)
        {
            itemBuilt.mShouldApplyPaddingBottom = shouldApplyPaddingBottom;
            return this;
        }

        public Builder setClickListener(View.OnClickListener clickListener)
        {
            itemBuilt.mClickListener = clickListener;
            return this;
        }

        /**
         * Returns the same object on every call, typed as the base class; callers cast it back to
         * its subclass, and setters called after build still change it.
         */
        public GBWidgetItem build()
        {
            return itemBuilt;
        }
    }
}
