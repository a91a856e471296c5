package com.obvizo.v2.core.common.navbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

/**
 * Navbar at the top of a section screen: logo, title and colours of the section.
 */
public class GBNavbar extends FrameLayout {

    private final MutableLiveData<Integer> mNavbarHeight = new MutableLiveData<>(0);

    public GBNavbar(Context context) {
        super(context);
    }

    public GBNavbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GBNavbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Height in px the navbar takes now. */
    public int getCurrentNavbarHeightValue() {
        return getHeight();
    }

    /** Height in px the navbar takes, updated when it changes. */
    public LiveData<Integer> getNavbarHeightLiveData() {
        return mNavbarHeight;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // told after this layout pass, as the observers lay views out again
        post(() -> mNavbarHeight.setValue(getCurrentNavbarHeightValue()));
    }

    /** Applies the navbar colours of the section for the given state. */
    public void refreshNavbarState(int state) {
        throw new UnsupportedOperationException("not joined yet");
    }

    /** Shows the title of the section, or of its subsection. */
    public void refreshNavbarTitle(String sectionId, int subsectionIndex) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void setLogoClickListener(View.OnClickListener listener) {
        throw new UnsupportedOperationException("not joined yet");
    }

    /** Shows or hides the arrow that tells the logo opens the icon circle band. */
    public void showCircleBandArrow(boolean show) {
        throw new UnsupportedOperationException("not joined yet");
    }
}
