/*
 * A single shared entry point that turns widget content sources into DataManager requests. It
 * sends either one request per widget or one aggregated request for a whole section. The
 * aggregated form sends the section's request string plus a map from each widget id to that
 * widget's own request string.
 */
package com.obvizo.v2.core.widgets;

import com.obvizo.v2.core.common.utils.GBContentSource;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.data.Settings;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WidgetsRequestManager {

    private static WidgetsRequestManager instance = null;

    private WidgetsRequestManager(){}

    /**
     * Creates the instance on first use. The method is synchronized so that concurrent first calls
     * share one instance.
     */
    public synchronized static WidgetsRequestManager getInstance()
    {
        if (instance == null)
            instance = new WidgetsRequestManager();

        return instance;
    }

    public void retrieveContentDataFromUrl(String itemsFetchUrlRequest, IDataManager.ItemsListener itemsListener, String widgetId, String widgetSectionId, boolean isNewWidgetItem, boolean useGeoloc, boolean isSortGeoloc)
    {
        // Results are delivered to itemsListener, for example a WidgetLoaderContent.
        DataManager.instance().getItems(itemsListener,
                itemsFetchUrlRequest,
                widgetSectionId,
                -1,
                widgetId,
                isNewWidgetItem,
                false,
                true,
                false,
                useGeoloc,
                isSortGeoloc);
    }

    public void retrieveAggregatedContentData(String sectionIdParam, List<WidgetLoaderContent> contentWidgetLoaderList, IDataManager.ItemsAggregatListener itemsAggregatListener, boolean useLoader)
    {
        // An empty loader list sends no request, and the listener is never called.
        if (contentWidgetLoaderList.isEmpty())
            return;

        final GBContentSource currentGBContentSource = Settings.getGbsettingsSectionsContentsourceObject(sectionIdParam);

        DataManager.instance().getAggregatedItems(itemsAggregatListener,
                currentGBContentSource.getRequestString(),
                getMapParamsForAggregateRequest(contentWidgetLoaderList),
                useLoader,
                true,
                true);
    }

    /**
     * Loaders whose request string fails Utils.isStringValid are left out, and a widget id seen
     * twice keeps the later string. Each loader's content source must already be set; in
     * WidgetLoaderContent that happens in selfInit.
     */
    private Map<String, String> getMapParamsForAggregateRequest(List<WidgetLoaderContent> contentWidgetLoaderList)
    {
        final Map<String, String> mapParams = new HashMap<>();

        for (WidgetLoaderContent currentLoader : contentWidgetLoaderList)
        {
            final String requestString = currentLoader.getContentSource().getRequestString();

            if (Utils.isStringValid(requestString))
                mapParams.put(currentLoader.mWidgetId, requestString);
        }

        return mapParams;
    }

}
