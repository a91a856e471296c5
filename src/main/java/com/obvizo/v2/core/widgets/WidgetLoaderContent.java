/*
 * Base loader for widgets whose items come from a content source. selfInit reads the item count
 * and the source and decides whether the widget loads on its own. buildGBWidgetItems sends the
 * request with this loader as the listener, and the answer comes back through itemsRetrieved or
 * itemsNotRetrieved. Subclasses turn the retrieved data into widget items in
 * createGBWidgetItemsFromDataList, and notifyDataRefreshed adds a header item before passing the
 * refresh on. The class also offers layout checks for whether an item sits under the navigation
 * bar or in the last row of a grid.
 */
package com.obvizo.v2.core.widgets;

import android.content.Context;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.navbar.NavbarSettings;
import com.obvizo.v2.core.common.utils.ContentSourceUtils;
import com.obvizo.v2.core.common.utils.GBContentSource;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.modules.ads.AdsModuleManager;
import com.obvizo.v2.modules.ads.data.GBWidgetNativeAd;

import java.util.List;
import java.util.ListIterator;

public abstract class WidgetLoaderContent extends WidgetLoader implements IDataManager.ItemsListener
{
    /**
     * Set from each retrieval before subclasses build their items, so they can tell cached data
     * from fresh data.
     */
    protected boolean mIsContentFromCache = false;
    protected boolean mHeaderOnlyVerticalMargins = false;
    protected GBContentSource mContentSource;

    public WidgetLoaderContent() {
        super ();
    }

    public WidgetLoaderContent(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener) {
        super(context, widgetId, listener);
    }

    @Override
    public void buildGBWidgetItems() {

        // The request is built from the widget's own contentSource setting together with the
        // section's source, not from mContentSource; the section's source takes the widget's item
        // count as its perpage (a perpage of the widget's own source wins).
        GBContentSource sectionContentSource = ContentSourceUtils.INSTANCE.getContentSource(mParentSectionWidgetId,mNbItems);
        GBContentSource contentSource = new GBContentSource(Settings.getObject(WidgetsSettings.getGbsettingsWidgets(mWidgetId), "contentSource"),sectionContentSource);

        // Passing whether mWidgetItems is empty tells the data layer whether this is a first load
        // or a reload of a widget that already shows items.
        WidgetsRequestManager.getInstance().retrieveContentDataFromUrl(contentSource.getRequestStringWithSortReplacement(), this, mWidgetId, mParentSectionWidgetId, mWidgetItems.isEmpty(),contentSource.useGeoloc(),contentSource.isSortingGeoloc());
    }

    @Override
    protected void notifyDataRefreshed() {

        // The header is added only when it is enabled and at least one item exists. It is added
        // before the parent notification, so it is part of what listeners receive.
        if (WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId) && !mWidgetItems.isEmpty()) {

            addHeaderWidgetItem(mHeaderOnlyVerticalMargins);
        }

        super.notifyDataRefreshed();
    }

    public abstract void createGBWidgetItemsFromDataList(List<GBItem> itemList);

    @Override
    public void itemsRetrieved(IDataManager.ItemsContainer container)
    {
        // Stored before building, so createGBWidgetItemsFromDataList can read the cache flag.
        mIsContentFromCache = container.isFromCache;
        createGBWidgetItemsFromDataList(container.items);
    }

    @Override
    public void itemsNotRetrieved() {
        
        // Ads are cleaned up only when three things hold: the ads module is on, the widget's
        // native-ads setting is off, and the ads manager says the section shows no native ads. In
        // that case the native ad items are removed, the ads are refreshed and a refresh is sent.
        // notifyDataNotRetrieved runs in every case.
        if (AdsModuleManager.getInstance().isModuleActivated() && !WidgetsSettings.getGbsettingsWidgetsNativeadsEnabled(mWidgetId)) {

            if(!AdsModuleManager.getInstance().getBridgeImplementation().getNativeAdsManagerInstance().shouldDisplayNativeAds(mParentSectionWidgetId)) {

                // Removing through the iterator avoids a ConcurrentModificationException while the
                // list is being walked.
                final ListIterator<GBWidgetItem> iter = mWidgetItems.listIterator();
                while (iter.hasNext())
                {
                    final GBWidgetItem item = iter.next();

                    if(item instanceof GBWidgetNativeAd) iter.remove();
                }

                AdsModuleManager.getInstance().getBridgeImplementation().getNativeAdsManagerInstance().refreshAds();

                super.notifyDataRefreshed();
            }
        }

        notifyDataNotRetrieved();
    }

    /**
     * Init config and data.
     */
    @Override
    public void selfInit()
    {
        mNbItems = getItemsNumber();
        mContentSource = WidgetsSettings.getGbsettingsWidgetsContentSourceObject(mWidgetId,mParentSectionWidgetId);

        // A perpage already present in the source is kept. An item count of -1 leaves the perpage
        // unset.
        if (!mContentSource.hasPerpageValue() && mNbItems != -1) {

            mContentSource.setPerpageValue(mNbItems);
        }

        // Any one of these conditions makes the widget load on its own, for example random or
        // geolocation sorting.
        mStandalone = WidgetsSettings.getGbsettingsWidgetsNotaggregate(mWidgetId) || GBApplication.isStaging() || mContentSource.isSortingRandom() || mContentSource.useGeoloc();
    }

    protected int getItemsNumber() {

        return WidgetsSettings.getGbsettingsWidgetsNbitems(mWidgetId);
    }

    protected boolean isUnderNavbarEnabled(int position) {

        final boolean isHeaderWidgetEnabled = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);
        final int templateType = WidgetsSettings.getGbsettingsWidgetsTemplate(mWidgetId);

        switch (templateType) {
            case 1:
            case 11:
            case 3:
            case 4:
            case 5:
            case 6:
            case 14:
            case 15:
                // For these templates the result is true only when the navbar is translucent, or
                // when there is no header, the section's navbar effect is 1 and the position is
                // above 0. For example, with an opaque navbar, no header and effect 1, position 2
                // gives true and position 0 gives false.
                if (!mIsNavbarTranslucent && (isHeaderWidgetEnabled || NavbarSettings.getGbsettingsSectionsNavbarEffect(mParentSectionWidgetId) != 1 || position <= 0) ) {

                    return false;
                }
                break;
            default:
                // Other templates count an item as under the navbar only when it is the first
                // widget's item at position 0 and there is no header.
                if (!(mIsFirstWidget && position == 0 && !isHeaderWidgetEnabled)) {

                    return false;
                }

                break;
        }

        return true;
    }

    public boolean isItemPositionInLastRaw(int position,int itemsCount,int nbItemsByLine) {

        final int totalNbRaws = Utils.calculateTotalNumberRaws(itemsCount,nbItemsByLine);
        final int raw = Utils.calculateRawPositionOfItem(position,nbItemsByLine);

        // Treats the row position as zero-based: the item is in the last row when its row index
        // plus one equals the row count.
        if(totalNbRaws == raw + 1) {

            return true;
        }
        return false;
    }

    public GBContentSource getContentSource(){

        return mContentSource;
    }

    /**
     * Returns this so calls can be chained.
     */
    protected WidgetLoaderContent setIsContentFromCache(boolean mIsContentFromCache) {
        this.mIsContentFromCache = mIsContentFromCache;
        return this;
    }
}
