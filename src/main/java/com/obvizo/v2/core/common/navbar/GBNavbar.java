package com.obvizo.v2.core.common.navbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.data.Settings;

/**
 * Navbar at the top of a section screen: logo, title and colours of the section (gbsettings.sections.&lt;id&gt;.navbar).
 */
public class GBNavbar extends FrameLayout {

    private final View mLogo;
    private final View mCircleBandArrow;
    private final GBTextView mTitle;
    private String mSectionId;
    private final MutableLiveData<Integer> mNavbarHeight = new MutableLiveData<>(0);

    public GBNavbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.gb_navbar, this, true);
        mLogo = findViewById(R.id.navbar_logo);
        mCircleBandArrow = findViewById(R.id.navbar_circle_band_arrow);
        mTitle = findViewById(R.id.navbar_title);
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

    /**
     * Applies the navbar colours of the section of the last title; the section has one set of colours, whatever the
     * state (0: the content at rest).
     */
    public void refreshNavbarState(int state) {
        setBackgroundColor(NavbarSettings.getGbsettingsSectionsNavbarBackgroundcolor(mSectionId));
        mTitle.setGBSettingsFont(NavbarSettings.getGbsettingsSectionsNavbarTitlefont(mSectionId));
    }

    /** Shows the title of the subsection at this index, or the section's when it has no subsections. */
    public void refreshNavbarTitle(String sectionId, int subsectionIndex) {
        mSectionId = sectionId;
        mTitle.setText(Settings.getGbsettingsSectionsSubsectionsEnabled(sectionId)
                && subsectionIndex < Settings.getGbsettingsSectionsSubsectionsCount(sectionId)
                ? Settings.getGbsettingsSectionsSubsectionsTitle(sectionId, subsectionIndex)
                : NavbarSettings.getGbsettingsSectionsNavbarTitle(sectionId));
    }

    public void setLogoClickListener(View.OnClickListener listener) {
        mLogo.setOnClickListener(listener);
    }

    /** Shows or hides the arrow that tells the logo opens the icon circle band. */
    public void showCircleBandArrow(boolean show) {
        mCircleBandArrow.setVisibility(show ? VISIBLE : GONE);
    }
}
