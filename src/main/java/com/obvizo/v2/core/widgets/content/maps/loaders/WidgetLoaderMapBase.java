/*
 * Common superclass of the map widget loaders. It adds nothing to WidgetLoaderContent and only
 * passes the context, widget id and listener to its constructor.
 */
package com.obvizo.v2.core.widgets.content.maps.loaders;

import android.content.Context;

import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetLoaderContent;

/**
 * Base of the loaders of map widgets.
 */
public abstract class WidgetLoaderMapBase extends WidgetLoaderContent
{
    public WidgetLoaderMapBase(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener) {
        super(context, widgetId, listener);
    }
}
