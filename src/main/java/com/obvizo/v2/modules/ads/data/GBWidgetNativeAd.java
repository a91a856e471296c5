/*
 * Stand-in for the ads module, which can't be had: no native ad item is ever made.
 */
package com.obvizo.v2.modules.ads.data;

import com.obvizo.v2.core.widgets.GBWidgetItem;

/**
 * A widget item holding a native ad.
 */
public class GBWidgetNativeAd extends GBWidgetItem {
}
