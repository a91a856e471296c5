/*
 * Each place row gets an indicator holding its GBMaps. createView inflates the row layout without
 * attaching it to the parent, and bindView fills the title and address from the held place each
 * time a row view is bound to it.
 */
package com.obvizo.v2.core.maps.list.indicators

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator
import com.obvizo.v2.R
import com.obvizo.v2.core.data.models.content.GBMaps

/**
 * Indicator of one full-width map row of the split maps list: the place's title and address.
 */
class MapsListSplitCellIndicator(maps: GBMaps) : GBRecyclerViewIndicator(maps) {

    override fun createView(parent: ViewGroup): View =
        LayoutInflater.from(parent.context).inflate(R.layout.maps_list_split_cell, parent, false)

    override fun bindView(view: View) {
        val maps = objectData as GBMaps
        view.findViewById<TextView>(R.id.maps_cell_title).text = maps.title
        view.findViewById<TextView>(R.id.maps_cell_address).text = maps.address
    }
}
