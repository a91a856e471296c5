package com.obvizo.v2.core.roots.indicators;

import android.content.Context;
import android.view.View;

import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;

/**
 * A menu element as shown in a root menu: it makes the element's view and reports its clicks.
 */
public class GBBaseBrowsingElementIndicator {

    private final GBBaseBrowsingElementItem mObjectData;
    private final OnElementIndicatorClickListener mListener;

    public GBBaseBrowsingElementIndicator(GBBaseBrowsingElementItem objectData, OnElementIndicatorClickListener listener) {
        mObjectData = objectData;
        mListener = listener;
    }

    public GBBaseBrowsingElementItem getObjectData() {
        return mObjectData;
    }

    /** Makes the view of the element; a click on it is told to the listener. */
    public View getStaticView(Context context) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public interface OnElementIndicatorClickListener {
        void onClick(GBBaseBrowsingElementItem item);
    }
}
