/*
 * Holds the display settings of a horizontally swiped banner widget and the child widget items it
 * shows. Instances come only from the nested Builder, because the constructor is private. Setting
 * the item list or the swipe effect both rerun updateWidgetItemsList, so the two can be given in
 * either order. In carousel pager mode, a list of three or more items is repeated until it holds
 * at least 1000 entries, and the start position is moved into its middle. Shorter lists instead
 * get their first and last items flagged.
 */
package com.obvizo.v2.core.widgets;

import com.obvizo.recyclerindicator.GBRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class GBWidgetBannerItem extends GBWidgetItem
{
    private boolean displayPagerIndicator = false;
    private boolean applyPagerBottomMargin = false;
    private boolean onlyVerticalMargin = true;
    private GBRecyclerView.SwipeHorizontalEffect mSwipeHorizontalEffect = GBRecyclerView.SwipeHorizontalEffect.NONE;
    /**
     * Index the pager should open on. It stays 0 unless the carousel expansion in
     * updateWidgetItemsList moves it.
     */
    private int initialItemPositionSelection = 0;
    private boolean shouldApplyBackgroundColor = true;
    private boolean enablePagerImmersiveFeedback = false;
    private boolean shouldCenterSingleItem = false;
    private List<GBWidgetItem> widgetItemsList = new ArrayList<>(); //only in the on case you want to display a list of other item widgets, in a same widget.
    private int widgetHeight = 0;

    /**
     * Private, so instances come only from Builder, which hands a fresh one to its parent builder.
     */
    private GBWidgetBannerItem() { }

    /**
     * Returns the held list itself, including any carousel repeats.
     */
    public List<GBWidgetItem> getWidgetItemsList() {
        return widgetItemsList;
    }

    public void setWidgetItemsList(List<GBWidgetItem> widgetItemList) {
        // Appends to whatever is already held rather than replacing it, then reruns the carousel
        // expansion. A list that already holds 1000 or more entries is not expanded again.
        widgetItemsList.addAll(widgetItemList);
        updateWidgetItemsList();
    }

    private void updateWidgetItemsList() {
        // Nothing changes for any effect other than CAROUSEL_PAGER_EFFECT. If the items are set
        // before the effect, the work waits until setSwipeHorizontalEffect is called.
        if(getSwipeHorizontalEffect() == GBRecyclerView.SwipeHorizontalEffect.CAROUSEL_PAGER_EFFECT) {

            if (widgetItemsList != null)
            {
                if (widgetItemsList.size() >= 3) {

                    // The list doubles by appending itself, which repeats the same item objects,
                    // until it reaches at least 1000. With 3 items the sizes go 3, 6, ..., 384,
                    // 768, 1536; with 4 items they go 4, 8, ..., 512, 1024.
                    while (widgetItemsList.size() < 1000) {
                        // This fires at most once, on the last doubling. The size there is a
                        // multiple of the original count, so the saved index lands on a copy of
                        // the first item with copies on both sides: 768 for 3 items, 512 for 4. A
                        // starting list of 1000 or more skips the loop and keeps the old position.
                        if(widgetItemsList.size() > 500)
                            setInitialItemPositionSelection(widgetItemsList.size());//set it when there are some enough items
                        widgetItemsList.addAll(widgetItemsList);
                    }
                } else {
                    if (widgetItemsList != null && !widgetItemsList.isEmpty()) {

                        // With one or two items there is no repeating. The ends are flagged
                        // instead, and a single item is both first and last.
                        final GBWidgetItem firstGBWidgetItem = widgetItemsList.get(0);
                        final GBWidgetItem lastGBWidgetItem = widgetItemsList.get(widgetItemsList.size() - 1);

                        if (firstGBWidgetItem != null) {
                            firstGBWidgetItem.setFirstItem(true);
                        }

                        if (lastGBWidgetItem != null) {
                            lastGBWidgetItem.setLastItem(true);
                        }

                    }
                }
            }
        }
    }


    public int getWidgetHeight() {
        return widgetHeight;
    }

    public void setWidgetHeight(int widgetHeight) {
        this.widgetHeight = widgetHeight;
    }


    public boolean isDisplayPagerIndicator() {
        return displayPagerIndicator;
    }

    public void setDisplayPagerIndicator(boolean displayPagerIndicator) {
        this.displayPagerIndicator = displayPagerIndicator;
    }

    public void setOnlyVerticalMargin(boolean onlyVerticalMargin) {
        this.onlyVerticalMargin = onlyVerticalMargin;
    }

    public boolean getOnlyVerticalMargin() {
        return onlyVerticalMargin;
    }

    public boolean getShouldApplyWidgetBackgroundColor() {
        return shouldApplyBackgroundColor;
    }

    public GBRecyclerView.SwipeHorizontalEffect getSwipeHorizontalEffect() {
        return mSwipeHorizontalEffect;
    }

    public boolean getEnablePagerImmersiveFeedback(){
        return enablePagerImmersiveFeedback;
    }

    /**
     * Reruns the expansion, so choosing the carousel effect after the items are set still repeats
     * them.
     */
    public void setSwipeHorizontalEffect(GBRecyclerView.SwipeHorizontalEffect swipeHorizontalEffect) {
        this.mSwipeHorizontalEffect = swipeHorizontalEffect;
        updateWidgetItemsList();
    }

    public int getInitialItemPositionSelection() {
        return initialItemPositionSelection;
    }

    public void setInitialItemPositionSelection(int initialItemPositionSelection) {
        this.initialItemPositionSelection = initialItemPositionSelection;
    }

    public boolean isApplyIndicatorBottomMargin() {
        return applyPagerBottomMargin;
    }

    public void setApplyIndicatorBottomMargin(boolean applyPagerBottomMargin) {
        this.applyPagerBottomMargin = applyPagerBottomMargin;
    }

    public boolean getShouldCenterSingleItem() {
        return shouldCenterSingleItem;
    }

    /**
     * Each setter writes into the item handed to the parent builder and returns this for chaining.
     */
    public static class Builder extends GBWidgetItem.Builder {

        public Builder(String widgetId, int itemType)
        {
            super(new GBWidgetBannerItem(), widgetId, itemType);
        }

        public Builder setWidgetItemsList(List<GBWidgetItem> widgetItems)
        {
            ((GBWidgetBannerItem) this.itemBuilt).setWidgetItemsList(widgetItems);
            return this;
        }

        public Builder setDisplayPagerIndicator(boolean displayPagerIndicator)
        {
            ((GBWidgetBannerItem) this.itemBuilt).setDisplayPagerIndicator(displayPagerIndicator);
            return this;
        }

        public Builder setApplyIndicatorBottomMargin(boolean applyPagerBottomMargin)
        {
            ((GBWidgetBannerItem) this.itemBuilt).setApplyIndicatorBottomMargin(applyPagerBottomMargin);
            return this;
        }

        public Builder setSwipeHorizontalEffect(GBRecyclerView.SwipeHorizontalEffect swipeHorizontalEffect)
        {
            ((GBWidgetBannerItem) this.itemBuilt).setSwipeHorizontalEffect(swipeHorizontalEffect);
            return this;
        }

        public Builder setWidgetHeight(int maxHeight)
        {
            ((GBWidgetBannerItem) this.itemBuilt).setWidgetHeight(maxHeight);
            return this;
        }

        public Builder setOnlyVerticalMargin(boolean onlyVerticalMargin)
        {
            ((GBWidgetBannerItem) this.itemBuilt).setOnlyVerticalMargin(onlyVerticalMargin);
            return this;
        }

        public Builder setShouldApplyWidgetBackgroundColor(boolean shouldApplyBackgroundColor) {

            ((GBWidgetBannerItem) this.itemBuilt).shouldApplyBackgroundColor = shouldApplyBackgroundColor;
            return this;
        }

        public Builder setEnablePagerImmersiveFeedback(boolean enablePagerImmersiveFeedback){
            ((GBWidgetBannerItem) this.itemBuilt).enablePagerImmersiveFeedback = enablePagerImmersiveFeedback;
            return this;
        }

        public Builder setShouldCenterSingleItem(boolean shouldCenterSingleItem) {

            ((GBWidgetBannerItem) this.itemBuilt).shouldCenterSingleItem = shouldCenterSingleItem;
            return this;
        }

    }
}
