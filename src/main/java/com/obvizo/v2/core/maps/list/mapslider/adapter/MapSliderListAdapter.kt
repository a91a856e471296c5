/*
 * Shows GBMaps as a horizontal carousel that seems endless once there are more than two items. It
 * does this by reporting a much larger item count and folding every adapter position back onto the
 * real indicator list with a modulo. addListData rebuilds the indicators and then decides whether
 * the carousel is on. selectIndicator marks one item as selected across every cell.
 */
package com.obvizo.v2.core.maps.list.mapslider.adapter

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import com.obvizo.recyclerindicator.GBBaseAdapterConfigs
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.recyclerindicator.GBRecyclerViewHolder
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator
import com.obvizo.v2.core.data.models.content.GBItem
import com.obvizo.v2.core.data.models.content.GBMaps
import com.obvizo.v2.core.maps.list.mapslider.indicator.MapSliderListCellIndicator

class MapSliderListAdapter(context: Context, sectionId: String) :
    GBBaseRecyclerAdapter<GBMaps>(context, sectionId) {

    /**
     * Starts true and is only recomputed by addListData.
     */
    var carouselEnabled: Boolean = true
        private set

    /**
     * Example: with 3 items the carousel count is 3 × 1000 = 3000; with 2 items it stays 2.
     */
    fun getCarrouselItemsCount(): Int =
        if (carouselEnabled) getGBItemsCount() * 1000 else getGBItemsCount()

    override fun addListData(listData: MutableList<GBMaps>?, cleanListBefore: Boolean) {
        val indicators = mutableListOf<GBRecyclerViewIndicator>()
        listData?.let {
            it.forEach { maps ->
                indicators.add(MapSliderListCellIndicator(maps))
            }
        }
        addGBListIndicators(indicators, cleanListBefore)
        // This is checked after the indicators are added, so it reflects the new list. With two
        // items or fewer, each item is shown once.
        carouselEnabled = getGBListRecycleViewIndicatores().size > 2
    }


    fun selectIndicator(pos: Int) {
        // pos indexes the real indicator list, not a carousel position, so it must be below the
        // true item count.
        val id = (getGBListRecycleViewIndicatores()[pos].objectData as GBItem).id
        // Every cell gets the same selected id, so each cell can compare it with its own item.
        getGBListRecycleViewIndicatores().forEach {
            (it as MapSliderListCellIndicator).selectedItemId = id!!
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // Returning 0 for an empty list also keeps the modulo in onBindViewHolder and
        // getItemViewType from dividing by zero.
        return if (getGBItemsCount() > 0) getCarrouselItemsCount()
        else 0
    }

    override fun onBindViewHolder(holder: GBRecyclerViewHolder<*>, position: Int) {
        // Example: with 3 items, position 1504 binds real item 1504 % 3 = 1.
        super.onBindViewHolder(holder, position % getGBItemsCount())
    }

    /**
     * Uses the same modulo mapping as onBindViewHolder, so the view type always matches the item
     * that gets bound.
     */
    override fun getItemViewType(position: Int): Int =
        super.getItemViewType(position % getGBItemsCount())

    override fun getLayoutManagerType(): GBRecyclerLayoutManagerType =
        GBRecyclerLayoutManagerType.LINEAR_LAYOUT

    override fun getAdapterConfigs() =
        GBBaseAdapterConfigs.Builder()
            .setLayoutManagerOrientation(LinearLayoutManager.HORIZONTAL).build()

    override fun getGBColumnsCount(): Int = 1
}
