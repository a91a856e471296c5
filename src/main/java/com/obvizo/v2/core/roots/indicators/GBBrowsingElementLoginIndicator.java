/*
 * Shows the login element as its icon above its title, inside a cell from newCell. The icon gets
 * no tint, so it keeps the bitmap's colours. The base class wires a click for every login item,
 * whatever its link navigation.
 */
package com.obvizo.v2.core.roots.indicators;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementLogin;

/**
 * The login: its icon over its title in its colour.
 */
public class GBBrowsingElementLoginIndicator extends GBBaseBrowsingElementIndicator {

    public GBBrowsingElementLoginIndicator(GBBaseBrowsingElementItem objectData, OnElementIndicatorClickListener listener) {
        super(objectData, listener);
    }

    @Override
    protected View createView(Context context) {
        GBBaseBrowsingElementLogin login = (GBBaseBrowsingElementLogin) getObjectData();
        LinearLayout cell = newCell(context);
        cell.addView(newIcon(context, DataManager.instance().getSettingsBitmap(login.getIcon().getImageUrl()), null));
        GBTextView title = newTitle(context, login.getTitle(), null);
        // Replaces the white that newTitle sets when it is given no font, so the title takes the
        // login's colour.
        title.setTextColor(login.getColor());
        cell.addView(title);
        return cell;
    }
}
