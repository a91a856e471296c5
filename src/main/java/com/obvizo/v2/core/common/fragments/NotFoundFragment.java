package com.obvizo.v2.core.common.fragments;

import androidx.fragment.app.Fragment;

/**
 * Shown in the content area for a section that has no screen in this program.
 */
public class NotFoundFragment extends Fragment {

    public static NotFoundFragment newInstance(String sectionId) {
        throw new UnsupportedOperationException("not joined yet");
    }
}
