package com.obvizo.v2.core.maps.list.mapslider.indicator

import com.obvizo.recyclerindicator.GBRecyclerViewIndicator
import com.obvizo.v2.core.data.models.content.GBMaps

/**
 * Indicator of one map cell of the map slider; the cell of the selected item id is shown selected.
 */
class MapSliderListCellIndicator(maps: GBMaps) : GBRecyclerViewIndicator(maps) {

    var selectedItemId: String? = null
}
