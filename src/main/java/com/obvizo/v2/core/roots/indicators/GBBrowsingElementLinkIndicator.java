/*
 * Builds a link's view as a vertical cell. Only old grid links get an icon above the title; links
 * of other modes show the title alone. For an overridable link, the icon tint switches between its
 * selected and normal colours as the base class sets the view's selected state, and the title uses
 * the link's own font.
 */
package com.obvizo.v2.core.roots.indicators;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.LinearLayout;

import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementClassicLink;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;
import com.obvizo.v2.core.roots.elements.oldgrid.OldGridBrowsingElementClassicLink;

/**
 * A link: its title, under its icon in the old grid. With isOverride, the title font and the icon colours (normal
 * and selected) are the link's own.
 */
public class GBBrowsingElementLinkIndicator extends GBBaseBrowsingElementIndicator {

    public GBBrowsingElementLinkIndicator(GBBaseBrowsingElementItem objectData, OnElementIndicatorClickListener listener) {
        super(objectData, listener);
    }

    @Override
    protected View createView(Context context) {
        GBBaseBrowsingElementClassicLink link = (GBBaseBrowsingElementClassicLink) getObjectData();
        LinearLayout cell = newCell(context);
        if (link instanceof OldGridBrowsingElementClassicLink) {
            OldGridBrowsingElementClassicLink oldGridLink = (OldGridBrowsingElementClassicLink) link;
            // The state list matches its first entry first: a selected view gets the selected
            // colour, and any other view falls to the empty state set with the normal colour. A
            // null tint leaves the bitmap's own colours.
            ColorStateList tint = link.isOverridable() ? new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                    new int[]{oldGridLink.getOverridableIconSelectedColor(), oldGridLink.getOverridableIconNormalColor()}) : null;
            cell.addView(newIcon(context, DataManager.instance().getSettingsBitmap(oldGridLink.getIcon().getImageUrl()), tint));
        }
        // A non-overridable link passes a null font, so newTitle makes its title white.
        cell.addView(newTitle(context, link.getTitleText(), link.isOverridable() ? link.getOverridableTitlefont() : null));
        return cell;
    }
}
