/*
 * Builds the title-break band as one text view with no wrapper: the element's title and font, its
 * background colour, horizontal padding and a fixed height all go onto that single view.
 */
package com.obvizo.v2.core.roots.indicators;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementTitleBreak;

/**
 * The title break: a band of its height and background colour with its title.
 */
public class GBBrowsingElementTitleBreakIndicator extends GBBaseBrowsingElementIndicator {

    public GBBrowsingElementTitleBreakIndicator(GBBaseBrowsingElementItem objectData, OnElementIndicatorClickListener listener) {
        super(objectData, listener);
    }

    @Override
    protected View createView(Context context) {
        GBBaseBrowsingElementTitleBreak titleBreak = (GBBaseBrowsingElementTitleBreak) getObjectData();
        GBTextView title = newTitle(context, titleBreak.getTitle(), titleBreak.getTitleFont());
        // Vertically centred within the fixed band height; START puts the text on the left in
        // left-to-right layouts and on the right otherwise.
        title.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        title.setBackgroundColor(titleBreak.getBackgroundColor());
        int padding = context.getResources().getDimensionPixelSize(R.dimen.browsing_menu_element_padding);
        // Only horizontal padding is set, because the height is fixed below.
        title.setPadding(padding, 0, padding, 0);
        // The height is the element's cell height, taken as pixels, while the width fills the
        // parent.
        title.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, titleBreak.getCellHeight()));
        return title;
    }
}
