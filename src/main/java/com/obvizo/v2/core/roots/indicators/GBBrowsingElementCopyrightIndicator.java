package com.obvizo.v2.core.roots.indicators;

import android.content.Context;
import android.view.View;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementCopyright;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;

/**
 * The copyright: its title in its font.
 */
public class GBBrowsingElementCopyrightIndicator extends GBBaseBrowsingElementIndicator {

    public GBBrowsingElementCopyrightIndicator(GBBaseBrowsingElementItem objectData, OnElementIndicatorClickListener listener) {
        super(objectData, listener);
    }

    @Override
    protected View createView(Context context) {
        GBBaseBrowsingElementCopyright copyright = (GBBaseBrowsingElementCopyright) getObjectData();
        GBTextView title = newTitle(context, copyright.getTitle(), copyright.getTitleFont());
        // Uses the same padding dimension as newCell, so the bare text lines up with cell-based
        // elements.
        int padding = context.getResources().getDimensionPixelSize(R.dimen.browsing_menu_element_padding);
        title.setPadding(padding, padding, padding, padding);
        return title;
    }
}
