/*
 * Draws a separator as a plain View that fills its parent's width, with the separator's colour as
 * its background. It has no title or icon. A click is wired only when the base rule finds a link
 * on the item.
 */
package com.obvizo.v2.core.roots.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementSeparator;

/**
 * The separator: a line of its colour and height.
 */
public class GBBrowsingElementSeparatorIndicator extends GBBaseBrowsingElementIndicator {

    public GBBrowsingElementSeparatorIndicator(GBBaseBrowsingElementItem objectData, OnElementIndicatorClickListener listener) {
        super(objectData, listener);
    }

    @Override
    protected View createView(Context context) {
        GBBaseBrowsingElementSeparator separator = (GBBaseBrowsingElementSeparator) getObjectData();
        View line = new View(context);
        line.setBackgroundColor(separator.getColor());
        line.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, separator.getHeight()));
        return line;
    }
}
