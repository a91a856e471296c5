package com.obvizo.v2.core.widgets;

/**
 * The header item of a widget: its title, with or without a top border and side margins.
 */
public class GBWidgetHeaderItem extends GBWidgetItem
{
    private final String mTitle;
    private final boolean mApplyTopBorder;
    private final boolean mOnlyVerticalMargins;

    GBWidgetHeaderItem(String title, boolean applyTopBorder, boolean onlyVerticalMargins) {
        mTitle = title;
        mApplyTopBorder = applyTopBorder;
        mOnlyVerticalMargins = onlyVerticalMargins;
    }

    public String getTitle() {
        return mTitle;
    }

    public boolean getApplyTopBorder() {
        return mApplyTopBorder;
    }

    public boolean getOnlyVerticalMargins() {
        return mOnlyVerticalMargins;
    }
}
