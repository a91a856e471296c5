package com.obvizo.v2.core.live.fragments;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.obvizo.v2.InsetsManager;
import com.obvizo.v2.core.common.navbar.GBNavbar;
import com.obvizo.v2.core.common.views.GBAdBannerContainerView;

/**
 * Base screen of a LIVE section: navbar, ad banner, content view, the section arguments and the play button.
 */
public abstract class LiveClassicFragment extends Fragment {

    /** Duration in ms of the fade-in of the images of the live-off description. */
    protected static final int FADE_IN_TIME = 500;

    protected String mSectionId;
    protected boolean mIsFromPlugin;
    protected boolean mLiveOffDescriptionEnabled;
    protected boolean mSchedulingEnabled;
    protected GBNavbar mNavbar;
    protected GBAdBannerContainerView mAdView;

    public LiveClassicFragment() {
        super();
    }

    public void createBundle(String sectionId, int index) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public Bundle createOrGetBundle() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void loadSettings() {
        throw new UnsupportedOperationException("not joined yet");
    }

    protected void saveBundle() {
        throw new UnsupportedOperationException("not joined yet");
    }

    protected void recoverBundle(Bundle bundle) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public ViewGroup getContentView() {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void handlePlayButton(String sectionId) {
        throw new UnsupportedOperationException("not joined yet");
    }

    protected void onScreenStateChanged(InsetsManager.OnScreenState onScreenState) {
        throw new UnsupportedOperationException("not joined yet");
    }

    protected abstract void manageIsLiveUI(boolean isLive);
}
