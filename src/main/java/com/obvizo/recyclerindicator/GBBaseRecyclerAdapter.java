package com.obvizo.recyclerindicator;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a list of indicators (see GBRecyclerViewIndicator): one view type per indicator
 * class, cells made and bound by the indicators. Subclasses turn their data into indicators
 * (addListData) and tell how the list is laid out: getLayoutManagerType, getGBColumnsCount,
 * getAdapterConfigs.
 */
public abstract class GBBaseRecyclerAdapter<T> extends RecyclerView.Adapter<GBRecyclerViewHolder<?>> {

    private final List<GBRecyclerViewIndicator> mIndicators = new ArrayList<>();
    /** Index = view type; the first indicator met of each class, used to make its cells. */
    private final List<GBRecyclerViewIndicator> mViewTypeIndicators = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    public GBBaseRecyclerAdapter(Context context, String sectionId) {
    }

    /** Adds indicators for listData, after clearing the list first when cleanListBefore. */
    public abstract void addListData(List<T> listData, boolean cleanListBefore);

    public abstract GBRecyclerLayoutManagerType getLayoutManagerType();

    public abstract int getGBColumnsCount();

    public GBBaseAdapterConfigs getAdapterConfigs() {
        return new GBBaseAdapterConfigs.Builder().build();
    }

    /** Adds the indicators (none for null), after clearing the list first when cleanListBefore. */
    public void addGBListIndicators(List<GBRecyclerViewIndicator> indicators, boolean cleanListBefore) {
        if (cleanListBefore) {
            mIndicators.clear();
        }
        if (indicators != null) {
            mIndicators.addAll(indicators);
        }
        notifyDataSetChanged();
    }

    /** Told of a tap on a cell, with the index of its indicator. */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public List<GBRecyclerViewIndicator> getGBListRecycleViewIndicatores() {
        return mIndicators;
    }

    public int getGBItemsCount() {
        return mIndicators.size();
    }

    @Override
    public int getItemCount() {
        return getGBItemsCount();
    }

    @Override
    public int getItemViewType(int position) {
        final Class<?> indicatorClass = mIndicators.get(position).getClass();
        for (int type = 0; type < mViewTypeIndicators.size(); type++) {
            if (mViewTypeIndicators.get(type).getClass() == indicatorClass) {
                return type;
            }
        }
        mViewTypeIndicators.add(mIndicators.get(position));
        return mViewTypeIndicators.size() - 1;
    }

    @NonNull
    @Override
    public GBRecyclerViewHolder<?> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GBRecyclerViewHolder<>(mViewTypeIndicators.get(viewType).createView(parent));
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull GBRecyclerViewHolder<?> holder, int position) {
        ((GBRecyclerViewHolder<GBRecyclerViewIndicator>) holder).bind(mIndicators.get(position));
        holder.itemView.setOnClickListener(mOnItemClickListener == null ? null : v -> mOnItemClickListener.onItemClick(position));
    }

    public interface OnItemClickListener {
        void onItemClick(int index);
    }

    public enum GBRecyclerLayoutManagerType {
        LINEAR_LAYOUT
    }
}
