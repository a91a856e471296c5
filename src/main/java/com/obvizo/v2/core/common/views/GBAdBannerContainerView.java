// Stand-in: the ads module is not active in this program, so the banner shows nothing. It hides
// itself and tells the listener that no ad came.
package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.obvizo.v2.modules.ads.interfaces.AdsManagerListener;

/**
 * Container of the banner ad of a section.
 */
public class GBAdBannerContainerView extends FrameLayout {

    public GBAdBannerContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initializeAdBanner(String sectionId) {
        initializeAdBanner(sectionId, null);
    }

    public void initializeAdBanner(String sectionId, AdsManagerListener listener) {
        setVisibility(GONE);
        if (listener != null) {
            listener.onAdFailed();
        }
    }
}
