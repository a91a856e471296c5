/*
 * Shows a list of GBMaps in a single-column vertical list by wrapping each map in a
 * MapsListSplitCellIndicator and handing those indicators to the base adapter.
 */
package com.obvizo.v2.core.maps.list.adapters

import android.content.Context
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator
import com.obvizo.v2.core.data.models.content.GBMaps
import com.obvizo.v2.core.maps.list.indicators.MapsListSplitCellIndicator

/**
 * This class for the MapsListSplit recycler view adapter
 * @see GBBaseRecyclerAdapter
 */
class MapsListSplitRecyclerAdapter(context: Context, sectionId: String) :
    GBBaseRecyclerAdapter<GBMaps>(context, sectionId) {

    override fun addListData(listData: MutableList<GBMaps>?, cleanListBefore: Boolean) {
        // A null listData maps to a null indicator list, which is still passed on to the base
        // adapter.
        val indicatores: MutableList<GBRecyclerViewIndicator>? =
            listData?.map { MapsListSplitCellIndicator(it) }?.toMutableList()
        addGBListIndicators(indicatores, true)
    }

    override fun getLayoutManagerType() = GBRecyclerLayoutManagerType.LINEAR_LAYOUT

    /**
     * One column, matching the linear layout above.
     */
    override fun getGBColumnsCount() = 1
}
