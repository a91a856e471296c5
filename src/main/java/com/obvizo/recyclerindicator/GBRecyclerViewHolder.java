package com.obvizo.recyclerindicator;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds a cell made by an indicator of type T.
 */
public class GBRecyclerViewHolder<T extends GBRecyclerViewIndicator> extends RecyclerView.ViewHolder {

    public GBRecyclerViewHolder(View itemView) {
        super(itemView);
    }

    /** Shows the indicator's data in this cell. */
    public void bind(T indicator) {
        indicator.bindView(itemView);
    }
}
