package com.obvizo.v2.core.common.activities;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.obvizo.v2.core.common.fragments.NotFoundFragment;
import com.obvizo.v2.core.live.fragments.LivePlusRadioClassicFragment;
import com.obvizo.v2.core.loyalty.punch.fragments.LoyaltyPunchCardFragment;
import com.obvizo.v2.core.maps.list.fragments.MapsSectionFragment;
import com.obvizo.v2.core.widgets.WidgetsSectionFragment;
import com.obvizo.v2.data.Settings;

/**
 * Base of the root activities: sections open by module type in the content area {@link #mContent}.
 */
public abstract class RootActivity extends AppCompatActivity {

    /** Content area where the sections are shown; set by the subclass once its layout is set. */
    protected View mContent;

    private String mCurrentMenuEntry;

    /** Section id of the section shown in the content area. */
    public String getCurrentMenuEntry() {
        return mCurrentMenuEntry;
    }

    /** Shows the fragment of a section in the content area. */
    public void openFragment(String sectionId, Fragment fragment, boolean addToBackStack) {
        mCurrentMenuEntry = sectionId;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(mContent.getId(), fragment, sectionId);
        if (addToBackStack) {
            transaction.addToBackStack(sectionId);
        }
        transaction.commit();
    }

    /** Opens a section in the content area. */
    public void switchMenuEntry(String sectionId) {
        openFragment(sectionId, newSectionFragment(sectionId, 0), false);
    }

    /** Opens a section in the content area on one of its subsections. */
    public void switchSwipeCategorieEntry(String sectionId, int subsectionIndex) {
        openFragment(sectionId, newSectionFragment(sectionId, subsectionIndex), false);
    }

    /**
     * The screen of a section by its module type, on that subsection; NotFoundFragment for a module that has no
     * screen in this program.
     */
    protected Fragment newSectionFragment(String sectionId, int subsectionIndex) {
        switch (Settings.getGbsettingsSectionsType(sectionId)) {
            case LIVE:
                return LivePlusRadioClassicFragment.newInstance(sectionId);
            case MAPS:
                return MapsSectionFragment.newInstance(sectionId, subsectionIndex);
            case WIDGETS:
                return WidgetsSectionFragment.newInstance(sectionId);
            case LOYALTY:
                return LoyaltyPunchCardFragment.newInstance(sectionId);
            default:
                return NotFoundFragment.newInstance(sectionId);
        }
    }

    /** Told by the category templates when the user picks another subsection. */
    public interface SubsectionChangeListener {
        void notifyChangeSubsection(int subsectionIndex);
    }
}
