package com.obvizo.recyclerindicator;

import android.view.View;
import android.view.ViewGroup;

/**
 * One item of a GBBaseRecyclerAdapter: holds the item's data and knows its cell. Indicators of the
 * same class share cells: createView makes an empty cell, bindView shows this item's data in one.
 */
public abstract class GBRecyclerViewIndicator {

    private final Object mObjectData;

    protected GBRecyclerViewIndicator(Object objectData) {
        mObjectData = objectData;
    }

    public Object getObjectData() {
        return mObjectData;
    }

    /**
     * Makes a cell for indicators of this class; parent is the RecyclerView (not to attach to).
     * Each indicator class implements it.
     */
    public abstract View createView(ViewGroup parent);

    /**
     * Shows this indicator's data in a cell made by createView of an indicator of this class.
     * Each indicator class implements it.
     */
    public abstract void bindView(View view);
}
