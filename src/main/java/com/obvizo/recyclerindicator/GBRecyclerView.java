package com.obvizo.recyclerindicator;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

public class GBRecyclerView extends RecyclerView {

    public GBRecyclerView(Context context) {
        super(context);
    }

    /** How a horizontal list moves under a swipe. */
    public enum SwipeHorizontalEffect {
        /** Free scrolling. */
        NONE,
        /** Stops on one cell at a time, like a pager. */
        CAROUSEL_PAGER_EFFECT
    }
}
