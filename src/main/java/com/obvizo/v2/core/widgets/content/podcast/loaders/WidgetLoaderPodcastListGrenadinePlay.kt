/*
 * Builds one GBWidgetPodcast row per sound in the loaded items, capped at mNbItems, after letting
 * WidgetLoaderPodcastBase process the same list. Each row carries widgetPlaylist and the same
 * header-dependent spacing flags that the map list loader uses. A click resolves the section's
 * service name and numeric section id from mParentSectionWidgetId, then opens the sound detail
 * screen at that row's index in the kept list.
 */
package com.obvizo.v2.core.widgets.content.podcast.loaders

import android.content.Context

import com.obvizo.v2.R
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory
import com.obvizo.v2.core.data.models.content.GBItem
import com.obvizo.v2.core.data.models.content.GBSound
import com.obvizo.v2.core.widgets.WidgetLoader
import com.obvizo.v2.core.widgets.WidgetsSettings
import com.obvizo.v2.core.widgets.content.podcast.data.GBWidgetPodcast
import com.obvizo.v2.data.Settings
import kotlin.math.min

import org.apache.commons.lang3.StringUtils

class WidgetLoaderPodcastListGrenadinePlay(context: Context, widgetId: String, listener: WidgetLoader.WidgetLoaderListener) : WidgetLoaderPodcastBase(context, widgetId, listener) {

    override fun createGBWidgetItemsFromDataList(itemsList: List<GBItem>?) {
        // The base handling runs first; the clear below then empties mWidgetItems, so only the
        // rows built here remain.
        super.createGBWidgetItemsFromDataList(itemsList)

        // itemsList must not be null; with 6 items and mNbItems 3, only items 0 to 2 can become
        // rows.
        val maxItems = min(itemsList!!.size,mNbItems)
        val dataList = itemsList.subList(0,maxItems).toMutableList()

        mWidgetItems.clear()

        val hasHeader = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(widgetId)

        dataList.forEachIndexed { index, gbItem ->
            if (gbItem is GBSound) {
                // Items that are not a GBSound get no row, but their positions still count for the
                // first and last flags and for the click index.
                mWidgetItems.add(GBWidgetPodcast.Builder(mWidgetId, 108)
                        .setGBSound(gbItem)
                        .setPlaylist(widgetPlaylist)
                        .setId(gbItem.id)
                        .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                        .setIsFirstItem(index==0 && !hasHeader)
                        .setIsLastItem(index == dataList.size -1)
                        .setShoulApplyMarginTop(index==0 && !hasHeader)
                        .setShoulApplyMarginBottom(index == dataList.size -1)
                        .setShouldApplyPaddingTop(index == 0)
                        .setShouldApplyPaddingBottom(index == dataList.size -1)
                        .setClickListener {
                            // Reads the service name tied to the parent section and passes it to
                            // the detail intent along with the widget id.
                            val appName = Settings.getGbsettingsSectionsService(mParentSectionWidgetId)
                            // Non-numeric section ids are passed as -1
                            var numericSectionId : Int = if (StringUtils.isNumeric(mParentSectionWidgetId)) mParentSectionWidgetId.toInt() else -1
                            // For section id "42", numericSectionId is 42. A digit string outside Int
                            // range, such as 3000000000, passes isNumeric but makes toInt throw.
                            startActivityWithAnim(NavigationAndDetailsFactory.createSoundDetailIntent(mParentSectionWidgetId, dataList, index, mContext, appName, numericSectionId, widgetId),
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

    override fun applyTopBorderToHeader(): Boolean {
        return true
    }

    override fun hasLimitedWidgetItems() : Boolean {
        return true
    }

}
