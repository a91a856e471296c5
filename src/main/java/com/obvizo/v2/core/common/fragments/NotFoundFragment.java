/*
 * A fragment made by newInstance carries the section id in its arguments, and onCreateView shows
 * that id in a centred text view built in code, with no layout inflated.
 */
package com.obvizo.v2.core.common.fragments;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.obvizo.v2.R;

/**
 * Shown in the content area for a section that has no screen in this program.
 */
public class NotFoundFragment extends Fragment {

    private static final String ARG_SECTION_ID = "sectionId";

    /**
     * The id goes in the arguments, not a field, so it survives the system recreating the
     * fragment.
     */
    public static NotFoundFragment newInstance(String sectionId) {
        NotFoundFragment fragment = new NotFoundFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SECTION_ID, sectionId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        TextView text = new TextView(requireContext());
        text.setGravity(Gravity.CENTER);
        // requireArguments throws if the fragment was made without newInstance; a missing id key
        // gives null to the format.
        text.setText(getString(R.string.section_not_found, requireArguments().getString(ARG_SECTION_ID)));
        return text;
    }
}
