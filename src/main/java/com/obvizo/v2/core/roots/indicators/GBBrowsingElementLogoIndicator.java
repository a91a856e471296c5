/*
 * Builds the logo cell from two optional parts: an image of fixed height when the image URL is
 * valid, and a title when showTitle is set. The title gets a colour gradient only when that
 * gradient is enabled. With neither part the cell is empty but still keeps its padding.
 */
package com.obvizo.v2.core.roots.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementLogo;

/**
 * The logo: its image, and its title (font and colour gradient) when showTitle.
 */
public class GBBrowsingElementLogoIndicator extends GBBaseBrowsingElementIndicator {

    public GBBrowsingElementLogoIndicator(GBBaseBrowsingElementItem objectData, OnElementIndicatorClickListener listener) {
        super(objectData, listener);
    }

    @Override
    protected View createView(Context context) {
        GBBaseBrowsingElementLogo logo = (GBBaseBrowsingElementLogo) getObjectData();
        LinearLayout cell = newCell(context);
        // With an invalid URL no ImageView is added, so no blank space of logo height is reserved.
        if (Utils.isStringValid(logo.getImage().getImageUrl())) {
            ImageView image = new ImageView(context);
            // A fixed height with wrap width and adjustViewBounds lets the width follow the
            // image's aspect ratio; for example, a 400×100 drawable shown 50 px high is 200 px
            // wide.
            image.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    context.getResources().getDimensionPixelSize(R.dimen.browsing_menu_logo_height)));
            image.setAdjustViewBounds(true);
            image.setImageDrawable(DataManager.instance().getSettingsDrawable(logo.getImage().getImageUrl()));
            cell.addView(image);
        }
        if (logo.isShowTitle()) {
            GBTextView title = newTitle(context, logo.getTitleText(), logo.getTitleFont());
            // A disabled gradient leaves the title in its font's colour, or white when it has no
            // font.
            if (logo.getColorGradient().isEnabled()) {
                title.setGBSettingsGradient(logo.getColorGradient());
            }
            cell.addView(title);
        }
        return cell;
    }
}
