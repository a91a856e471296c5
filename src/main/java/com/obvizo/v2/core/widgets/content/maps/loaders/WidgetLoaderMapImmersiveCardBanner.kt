/*
 * Turns a loaded item list into one banner widget item holding a card per map.
 * createGBWidgetItemsFromDataList keeps at most mNbItems entries and builds a GBWidgetMap for each
 * GBMaps among them. It then wraps those cards in a single GBWidgetBannerItem, which it adds to
 * the cleared mWidgetItems. Whether the widget shows a header, read from WidgetsSettings, decides
 * the banner's top margin and first-item flag. Each card's click opens the map detail screen at
 * its position in the kept list.
 */
package com.obvizo.v2.core.widgets.content.maps.loaders

import android.content.Context

import com.obvizo.v2.R
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory
import com.obvizo.v2.core.data.models.content.GBItem
import com.obvizo.v2.core.data.models.content.GBMaps
import com.obvizo.v2.core.widgets.GBWidgetBannerItem
import com.obvizo.v2.core.widgets.WidgetLoader
import com.obvizo.v2.core.widgets.WidgetsSettings
import com.obvizo.v2.core.widgets.content.maps.data.GBWidgetMap
import kotlin.math.min

class WidgetLoaderMapImmersiveCardBanner(context: Context, widgetId: String, listener: WidgetLoader.WidgetLoaderListener) : WidgetLoaderMapBase(context,widgetId,listener) {


    override fun createGBWidgetItemsFromDataList(itemsList: List<GBItem>?) {

        // itemsList must not be null. With 10 items and mNbItems 4, maxItems is 4 and items 0 to 3
        // are kept; with 2 items, both are kept.
        val maxItems = min(itemsList!!.size,mNbItems)
        val dataList = itemsList.subList(0,maxItems).toMutableList()

        mWidgetItems.clear()
        val hasHeader = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId)

        // Each map becomes a card inside a single banner item
        val mapsItems = dataList.mapIndexed { index, gbItem ->

            if(gbItem is GBMaps) {
                // First and last flags count positions in dataList, so a non-map entry at either
                // end leaves no card flagged there.
                GBWidgetMap.Builder(mWidgetId, 111)
                        .setPlace(gbItem)
                        .setSpanWidth(1f)
                        .setId(gbItem.id)
                        .setIsFirstItem(index == 0)
                        .setIsLastItem(index == dataList.size -1)
                        .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                        .setClickListener {
                            startActivityWithAnim(NavigationAndDetailsFactory.createMapDetailIntent(mParentSectionWidgetId, dataList, index, mContext),
                                    R.anim.activity_forward_enter_lateral_animation,
                                    R.anim.activity_forward_exit_lateral_animation)
                        }.build()
            } else null
        }.mapNotNull { it } .toMutableList()

        // With no maps, no banner is added and mWidgetItems stays empty, but the refresh below
        // still runs.
        if (mapsItems.isNotEmpty()) {
            mWidgetItems.add(GBWidgetBannerItem.Builder(mWidgetId, 106)
                    .setShouldCenterSingleItem(true)
                    .setWidgetItemsList(mapsItems)
                    .setId("${mWidgetId}_BANNER")
                    .setParentWidgetSectionId(mParentSectionWidgetId)
                    .setShoulApplyMarginTop(!hasHeader)
                    .setShoulApplyMarginBottom(true)
                    .setShouldApplyPaddingTop(true)
                    .setShouldApplyPaddingBottom(true)
                    .setIsFirstItem(!hasHeader)
                    .setIsLastItem(true)
                    .build())
        }


        notifyDataRefreshed()
    }

    override fun getHeaderType(): Int {
        return 98
    }

    override fun applyTopBorderToHeader(): Boolean {
        return false
    }
}
