/*
 * Holds one map place as a widget item. The constructor is private, so the nested Builder is the
 * only way to make one; its setter fills the place of the item being built.
 */
package com.obvizo.v2.core.widgets.content.maps.data;

import com.obvizo.v2.core.data.models.content.GBMaps;
import com.obvizo.v2.core.widgets.GBWidgetItem;

/**
 * A widget item showing one map place.
 */
public class GBWidgetMap extends GBWidgetItem
{
    private GBMaps mPlace;

    private GBWidgetMap() { }

    public GBMaps getPlace() {
        return mPlace;
    }

    public static class Builder extends GBWidgetItem.Builder {

        public Builder(String widgetId, int itemType)
        {
            super(new GBWidgetMap(), widgetId, itemType);
        }

        public Builder setPlace(GBMaps place)
        {
            ((GBWidgetMap) this.itemBuilt).mPlace = place;
            return this;
        }
    }
}
