/*
 * Lists each map in the loaded items as its own GBWidgetMap row in mWidgetItems, in the order
 * received and capped at mNbItems. Spacing flags are set per row from its position and from
 * whether the widget header is enabled. Each row's click opens the map detail screen with the kept
 * list and that row's index.
 */
package com.obvizo.v2.core.widgets.content.maps.loaders

import android.content.Context

import com.obvizo.v2.R
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory
import com.obvizo.v2.core.data.models.content.GBItem
import com.obvizo.v2.core.data.models.content.GBMaps
import com.obvizo.v2.core.widgets.WidgetLoader
import com.obvizo.v2.core.widgets.WidgetsSettings
import com.obvizo.v2.core.widgets.content.maps.data.GBWidgetMap
import kotlin.math.min

class WidgetLoaderMapVisualList(context: Context, widgetId: String, listener: WidgetLoader.WidgetLoaderListener) : WidgetLoaderMapBase(context, widgetId, listener) {
    override fun createGBWidgetItemsFromDataList(itemsList: List<GBItem>?) {
        val maxItems = min(itemsList!!.size,mNbItems)
        val dataList = itemsList.subList(0,maxItems).toMutableList()

        mWidgetItems.clear()
        val hasHeader = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId)

        dataList.forEachIndexed { index, gbItem ->
            if(gbItem is GBMaps) {
                // With three maps and a header, row 0 gets top padding only, because its top
                // margin and first flag apply only when there is no header; row 2 gets the last
                // flag, bottom margin and bottom padding.
                mWidgetItems.add(GBWidgetMap.Builder(mWidgetId, 96)
                        .setPlace(gbItem)
                        .setSpanWidth(1f)
                        .setId(gbItem.id)
                        .setIsFirstItem(index==0 && !hasHeader)
                        .setIsLastItem(index == dataList.size -1)
                        .setShoulApplyMarginTop(index==0 && !hasHeader)
                        .setShoulApplyMarginBottom(index == dataList.size -1)
                        .setShouldApplyPaddingTop(index == 0)
                        .setShouldApplyPaddingBottom(index == dataList.size -1)
                        .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                        .setClickListener {
                            startActivityWithAnim(NavigationAndDetailsFactory.createMapDetailIntent(mParentSectionWidgetId, dataList, index, mContext),
                                    R.anim.activity_forward_enter_lateral_animation,
                                    R.anim.activity_forward_exit_lateral_animation)
                        }.build())
            }
        }

        notifyDataRefreshed()
    }

    override fun getHeaderType(): Int {
        return 98
    }

    /**
     * Unlike the banner loader, this list asks for a top border on its header.
     */
    override fun applyTopBorderToHeader(): Boolean {
        return true
    }
}
