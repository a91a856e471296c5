/*
 * RecyclerView adapter for a widgets section: each item's type picks one of four cell layouts, and
 * binding fills that cell by the item's runtime class. A banner item gets a horizontal
 * RecyclerView driven by a nested instance of this same adapter over its card items. Spacing and
 * click handling are set again on every bind, since holders are recycled between items.
 */
package com.obvizo.v2.core.widgets;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.v2.R;
import com.obvizo.v2.core.widgets.content.maps.data.GBWidgetMap;
import com.obvizo.v2.core.widgets.content.podcast.data.GBWidgetPodcast;

import java.util.List;

/**
 * Cells of the widget items of a widgets section, by item type: header, map row, banner (a horizontal list of map
 * cards, using this adapter again), map card and podcast row. A tap runs the item's click listener.
 */
class WidgetsSectionAdapter extends RecyclerView.Adapter<WidgetsSectionAdapter.Holder> {

    static final int TYPE_HEADER = 98;
    static final int TYPE_BANNER = 106;
    static final int TYPE_MAP_CARD = 111;

    final List<GBWidgetItem> mItems;

    WidgetsSectionAdapter(List<GBWidgetItem> items) {
        mItems = items;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mItems.get(position).getItemType();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final int layout;
        switch (viewType) {
            case TYPE_HEADER:
                layout = R.layout.widget_header_cell;
                break;
            case TYPE_BANNER:
                layout = R.layout.widget_banner_cell;
                break;
            case TYPE_MAP_CARD:
                layout = R.layout.widget_card_cell;
                break;
            // Any type other than the three constants falls back to the row layout.
            default:
                layout = R.layout.widget_row_cell;
                break;
        }
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final GBWidgetItem item = mItems.get(position);
        final View view = holder.itemView;
        applySpacing(view, item);
        // setOnClickListener makes the view clickable even for a null listener, so the next line
        // sets clickability back to match whether a listener exists.
        view.setOnClickListener(item.getClickListener());
        view.setClickable(item.getClickListener() != null);

        // Headers are tested first; an item of none of these classes keeps only its spacing and
        // click setup.
        if (item instanceof GBWidgetHeaderItem) {
            final GBWidgetHeaderItem header = (GBWidgetHeaderItem) item;
            holder.mTitle.setText(header.getTitle());
            // Visibility is set both ways, since a recycled header cell may still show the border
            // of a previous item.
            view.findViewById(R.id.widget_header_border).setVisibility(header.getApplyTopBorder() ? View.VISIBLE : View.GONE);
        } else if (item instanceof GBWidgetMap) {
            holder.mTitle.setText(((GBWidgetMap) item).getPlace().getTitle());
            holder.mText.setText(((GBWidgetMap) item).getPlace().getAddress());
        } else if (item instanceof GBWidgetPodcast) {
            holder.mTitle.setText(((GBWidgetPodcast) item).getGBSound().getTitle());
            holder.mText.setText(((GBWidgetPodcast) item).getGBSound().getText());
        } else if (item instanceof GBWidgetBannerItem) {
            bindBanner(view.findViewById(R.id.widget_banner_list), (GBWidgetBannerItem) item);
        }
    }

    private static void bindBanner(RecyclerView cards, GBWidgetBannerItem banner) {
        final List<GBWidgetItem> cardItems = banner.getWidgetItemsList();
        // A single card is centred when the banner asks for it.
        final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) cards.getLayoutParams();
        // Example: one card with centring asked gives WRAP_CONTENT, letting the list shrink to the
        // card; two cards, or one card without centring, give MATCH_PARENT. The cast needs the
        // list's parent in the banner layout to be a FrameLayout.
        params.width = cardItems.size() == 1 && banner.getShouldCenterSingleItem()
                ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT;
        cards.setLayoutParams(params);
        cards.setLayoutManager(new LinearLayoutManager(cards.getContext(), LinearLayoutManager.HORIZONTAL, false));
        // A recycled banner cell may already have a snap helper, and attachToRecyclerView throws
        // IllegalStateException when another fling listener is set, so a helper is attached only
        // when none is.
        if (banner.getSwipeHorizontalEffect() == GBRecyclerView.SwipeHorizontalEffect.CAROUSEL_PAGER_EFFECT
                && cards.getOnFlingListener() == null) {
            new PagerSnapHelper().attachToRecyclerView(cards);
        }
        // Each bind makes a fresh card adapter for this banner's list, then jumps to the banner's
        // initial position.
        cards.setAdapter(new WidgetsSectionAdapter(cardItems));
        cards.scrollToPosition(banner.getInitialItemPositionSelection());
    }

    /**
     * Vertical margins and paddings as the item asks; side margins for a header that has them and at the ends of a
     * row of cards.
     */
    private static void applySpacing(View view, GBWidgetItem item) {
        final int margin = view.getResources().getDimensionPixelSize(R.dimen.widget_margin);
        final int padding = view.getResources().getDimensionPixelSize(R.dimen.widget_padding);
        final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // Both vertical margins are assigned in every case, so a recycled view never keeps a
        // margin from its last item.
        params.topMargin = item.getShouldApplyMarginTop() ? margin : 0;
        params.bottomMargin = item.getShouldApplyMarginBottom() ? margin : 0;
        if (item instanceof GBWidgetHeaderItem) {
            params.leftMargin = params.rightMargin = ((GBWidgetHeaderItem) item).getOnlyVerticalMargins() ? 0 : margin;
        } else if (item.getItemType() == TYPE_MAP_CARD) {
            // Example: in a banner of three cards only the first gets a left margin and only the
            // last gets a right one; a lone card flagged both first and last gets both.
            params.leftMargin = item.isFirstItem() ? margin : 0;
            params.rightMargin = item.isLastItem() ? margin : 0;
        }
        view.setLayoutParams(params);
        // Only the top and bottom padding follow the item; the left and right padding stay as the
        // layout set them.
        view.setPadding(view.getPaddingLeft(), item.getShouldApplyPaddingTop() ? padding : 0,
                view.getPaddingRight(), item.getShouldApplyPaddingBottom() ? padding : 0);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView mTitle;
        final TextView mText;

        Holder(View view) {
            super(view);
            // findViewById gives null where a layout has no such view; mText is read only for map
            // and podcast items.
            mTitle = view.findViewById(R.id.widget_cell_title);
            mText = view.findViewById(R.id.widget_cell_text);
        }
    }
}
