/*
 * Builds the view for a shortcuts element: one centred row with a cell per link, in list order.
 * Each cell may get the link's icon, tinted with the element-wide icon colour, and always gets the
 * link's title in the element's title font. Each cell has a click listener bound to its own link,
 * so a tap reports just that link. An empty link list yields an empty row.
 */
package com.obvizo.v2.core.roots.indicators;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementShortcuts;

/**
 * The shortcuts: a row of their links (icon in the icon colour over the title), each one opened on its own.
 */
public class GBBrowsingElementShortcutsIndicator extends GBBaseBrowsingElementIndicator {

    public GBBrowsingElementShortcutsIndicator(GBBaseBrowsingElementItem objectData, OnElementIndicatorClickListener listener) {
        super(objectData, listener);
    }

    @Override
    protected View createView(Context context) {
        // The element data must be a shortcuts element; any other type fails here with a
        // ClassCastException.
        GBBaseBrowsingElementShortcuts shortcuts = (GBBaseBrowsingElementShortcuts) getObjectData();
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        for (GBBaseBrowsingElementShortcuts.ElementShortcutLink link : shortcuts.getListLinks()) {
            LinearLayout cell = newCell(context);
            // A link with no icon, or with an icon whose image URL is not valid, gets a title-only
            // cell.
            if (link.getIcon() != null && Utils.isStringValid(link.getIcon().getImageUrl())) {
                cell.addView(newIcon(context, DataManager.instance().getSettingsBitmap(link.getIcon().getImageUrl()),
                        ColorStateList.valueOf(shortcuts.getIconColor())));
            }
            // The title is added after any icon, so it comes below it in the cell.
            cell.addView(newTitle(context, link.getTitle(), shortcuts.getTitleFont()),
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            setClickListener(cell, link);
            row.addView(cell);
        }
        return row;
    }
}
