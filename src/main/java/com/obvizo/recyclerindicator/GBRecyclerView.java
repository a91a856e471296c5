package com.obvizo.recyclerindicator;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class GBRecyclerView extends RecyclerView {

    public GBRecyclerView(Context context) {
        super(context);
    }

    public GBRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GBRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** How a horizontal list moves under a swipe. */
    public enum SwipeHorizontalEffect {
        /** Free scrolling. */
        NONE,
        /** Stops on one cell at a time, like a pager. */
        CAROUSEL_PAGER_EFFECT
    }
}
