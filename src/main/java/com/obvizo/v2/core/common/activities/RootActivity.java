package com.obvizo.v2.core.common.activities;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/**
 * Base of the root activities: sections open by module type in the content area {@link #mContent}.
 */
public abstract class RootActivity extends AppCompatActivity {

    /** Content area where the sections are shown; set by the subclass once its layout is set. */
    protected View mContent;

    /** Section id of the section shown in the content area. */
    public String getCurrentMenuEntry() {
        throw new UnsupportedOperationException("not joined yet");
    }

    /** Shows the fragment of a section in the content area. */
    public void openFragment(String sectionId, Fragment fragment, boolean addToBackStack) {
        throw new UnsupportedOperationException("not joined yet");
    }

    /** Opens a section in the content area. */
    public void switchMenuEntry(String sectionId) {
        throw new UnsupportedOperationException("not joined yet");
    }

    /** Opens a section in the content area on one of its subsections. */
    public void switchSwipeCategorieEntry(String sectionId, int subsectionIndex) {
        throw new UnsupportedOperationException("not joined yet");
    }

    /** Told by the category templates when the user picks another subsection. */
    public interface SubsectionChangeListener {
        void notifyChangeSubsection(int subsectionIndex);
    }
}
