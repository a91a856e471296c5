package com.obvizo.v2.core.roots.indicators;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.widget.ImageViewCompat;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.models.GBLinkNavigation;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementClassicLink;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementCopyright;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementLogin;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementLogo;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementSeparator;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementShortcuts;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementTitleBreak;

/**
 * A menu element as shown in a root menu: it makes the element's view and reports its clicks.
 * The view shows the selected state of the element (the selected colours of its font and icon).
 */
public abstract class GBBaseBrowsingElementIndicator {

    private final GBBaseBrowsingElementItem mObjectData;
    private final OnElementIndicatorClickListener mListener;
    private boolean mSelected;
    private View mView;

    public GBBaseBrowsingElementIndicator(GBBaseBrowsingElementItem objectData, OnElementIndicatorClickListener listener) {
        mObjectData = objectData;
        mListener = listener;
    }

    /** The indicator of an element by its type; null for a type the root menus don't show. */
    public static GBBaseBrowsingElementIndicator create(GBBaseBrowsingElementItem item, OnElementIndicatorClickListener listener) {
        if (item instanceof GBBaseBrowsingElementClassicLink) {
            return new GBBrowsingElementLinkIndicator(item, listener);
        } else if (item instanceof GBBaseBrowsingElementLogin) {
            return new GBBrowsingElementLoginIndicator(item, listener);
        } else if (item instanceof GBBaseBrowsingElementLogo) {
            return new GBBrowsingElementLogoIndicator(item, listener);
        } else if (item instanceof GBBaseBrowsingElementCopyright) {
            return new GBBrowsingElementCopyrightIndicator(item, listener);
        } else if (item instanceof GBBaseBrowsingElementShortcuts) {
            return new GBBrowsingElementShortcutsIndicator(item, listener);
        } else if (item instanceof GBBaseBrowsingElementSeparator) {
            return new GBBrowsingElementSeparatorIndicator(item, listener);
        } else if (item instanceof GBBaseBrowsingElementTitleBreak) {
            return new GBBrowsingElementTitleBreakIndicator(item, listener);
        }
        return null;
    }

    public GBBaseBrowsingElementItem getObjectData() {
        return mObjectData;
    }

    /** Makes the view of the element; a click on it is told to the listener. */
    public View getStaticView(Context context) {
        mView = createView(context);
        mView.setSelected(mSelected);
        setClickListener(mView, mObjectData);
        return mView;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
        if (mView != null) {
            mView.setSelected(selected);
        }
    }

    protected abstract View createView(Context context);

    /** Tells the listener of clicks on the view when the item leads somewhere: a login, or an item with a link. */
    protected void setClickListener(View view, GBBaseBrowsingElementItem item) {
        if (item.getElementItemType() == GBBaseBrowsingElementItem.ElementItemType.GBELEMENT_LOGIN
                || item.getLinkNavigation().getType() != GBLinkNavigation.GBLinkNavigationType.GBLINK_TYPE_NONE) {
            view.setOnClickListener(v -> mListener.onClick(item));
        }
    }

    /** A vertical, centred cell for an icon over a title. */
    protected static LinearLayout newCell(Context context) {
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.browsing_menu_element_padding);
        cell.setPadding(padding, padding, padding, padding);
        return cell;
    }

    /** A title in the font of the settings, white without one. */
    protected static GBTextView newTitle(Context context, String text, GBSettingsFont font) {
        GBTextView title = new GBTextView(context);
        title.setGravity(Gravity.CENTER);
        if (font != null) {
            title.setGBSettingsFont(font);
        } else {
            title.setTextColor(Color.WHITE);
        }
        title.setText(text);
        return title;
    }

    /** An icon, tinted when tint isn't null. */
    protected static ImageView newIcon(Context context, Bitmap bitmap, ColorStateList tint) {
        ImageView icon = new ImageView(context);
        int size = context.getResources().getDimensionPixelSize(R.dimen.browsing_menu_icon_size);
        icon.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        icon.setImageBitmap(bitmap);
        ImageViewCompat.setImageTintList(icon, tint);
        return icon;
    }

    public interface OnElementIndicatorClickListener {
        void onClick(GBBaseBrowsingElementItem item);
    }
}
