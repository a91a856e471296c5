package com.obvizo.v2.core.maps.list.indicators

import com.obvizo.recyclerindicator.GBRecyclerViewIndicator
import com.obvizo.v2.core.data.models.content.GBMaps

/**
 * Indicator of one full-width map row of the split maps list.
 */
class MapsListSplitCellIndicator(maps: GBMaps) : GBRecyclerViewIndicator(maps)
