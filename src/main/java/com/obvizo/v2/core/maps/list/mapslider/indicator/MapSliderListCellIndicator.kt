package com.obvizo.v2.core.maps.list.mapslider.indicator

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator
import com.obvizo.v2.R
import com.obvizo.v2.core.data.models.content.GBMaps

/**
 * Indicator of one map card of the map slider: the place's title and address; the card of the selected item id is
 * shown selected (its own background).
 */
class MapSliderListCellIndicator(maps: GBMaps) : GBRecyclerViewIndicator(maps) {

    var selectedItemId: String? = null

    override fun createView(parent: ViewGroup): View =
        LayoutInflater.from(parent.context).inflate(R.layout.maps_slider_cell, parent, false)

    override fun bindView(view: View) {
        val maps = objectData as GBMaps
        view.findViewById<TextView>(R.id.maps_cell_title).text = maps.title
        view.findViewById<TextView>(R.id.maps_cell_address).text = maps.address
        view.isSelected = maps.id == selectedItemId
    }
}
