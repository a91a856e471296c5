/*
 * Shows a section's widgets as one vertical list. onCreateView sets up a RecyclerView with an
 * empty adapter, then loadWidgets reads the section's widget ids and makes a loader for each
 * supported type and template. Standalone loaders fetch their items on their own. The others are
 * grouped and passed, with this fragment as listener, to WidgetsRequestManager for one aggregated
 * request, whose results come back here and are handed to each grouped loader by widget id.
 * Loaders report refreshed items to onWidgetItemsRefreshed, which rebuilds the whole adapter list
 * from all loaders in settings order.
 */
package com.obvizo.v2.core.widgets;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.widgets.content.maps.loaders.WidgetLoaderMapImmersiveCardBanner;
import com.obvizo.v2.core.widgets.content.maps.loaders.WidgetLoaderMapVisualList;
import com.obvizo.v2.core.widgets.content.podcast.loaders.WidgetLoaderPodcastListGrenadinePlay;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Screen of a WIDGETS section: one loader per widget of the section (gbsettings.sections.&lt;id&gt;.widgets), their
 * items shown in one list in the widgets' order. Standalone widgets request their items alone; the others share one
 * aggregated request of the section.
 */
public class WidgetsSectionFragment extends Fragment
        implements WidgetLoader.WidgetLoaderListener, IDataManager.ItemsAggregatListener {

    private static final String TAG = "WidgetsSectionFragment";
    /**
     * Key under which newInstance stores the section id in the fragment arguments; onCreateView
     * reads it back.
     */
    private static final String ARG_SECTION_ID = "section_id";

    /**
     * Every created loader, in the order of the section's widget list. onWidgetItemsRefreshed
     * joins their items in this order, so this list fixes the display order.
     */
    private final List<WidgetLoaderContent> mLoaders = new ArrayList<>();
    /**
     * Only the non-standalone loaders, in the same relative order. Both aggregated callbacks loop
     * over this list, so a loader that is not here never receives aggregated data.
     */
    private final List<WidgetLoaderContent> mAggregatedLoaders = new ArrayList<>();
    private WidgetsSectionAdapter mAdapter;

    /**
     * The framework restores arguments when it recreates the fragment, unlike constructor
     * parameters, so the section id is still there in onCreateView.
     */
    public static WidgetsSectionFragment newInstance(String sectionId) {
        WidgetsSectionFragment fragment = new WidgetsSectionFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SECTION_ID, sectionId);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout's root must itself be a RecyclerView, because it is cast and returned
        // directly as the fragment view.
        RecyclerView list = (RecyclerView) inflater.inflate(R.layout.widgets_section_fragment, container, false);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        // Created before loadWidgets, because loader callbacks write into mAdapter.mItems.
        mAdapter = new WidgetsSectionAdapter(new ArrayList<>());
        list.setAdapter(mAdapter);
        loadWidgets(requireArguments().getString(ARG_SECTION_ID));
        return list;
    }

    private void loadWidgets(String sectionId) {
        // onCreateView runs again each time the view is recreated, so both lists are emptied
        // first; otherwise loaders from the previous view would be kept alongside the new ones.
        mLoaders.clear();
        mAggregatedLoaders.clear();
        for (String widgetId : WidgetsSettings.getGbsettingsSectionsWidgets(sectionId)) {
            WidgetLoaderContent loader = newLoader(widgetId);
            // A type and template pair with no loader is skipped with a warning, and the list
            // simply lacks that widget.
            if (loader == null) {
                GBLog.w(TAG, "No loader for widget " + widgetId + " of section " + sectionId);
                continue;
            }
            loader.setParentSectionWidgetId(sectionId);
            loader.selfInit();
            // Added whether standalone or not, so its items take their place in the display order.
            mLoaders.add(loader);
            if (loader.isStandalone()) {
                loader.buildGBWidgetItems();
            } else {
                mAggregatedLoaders.add(loader);
            }
        }
        // Sent once, after the loop, so all grouped loaders share a single request.
        WidgetsRequestManager.getInstance().retrieveAggregatedContentData(sectionId, mAggregatedLoaders, this, false);
    }

    /** The loader of the widget's type and template, or null when there is none. */
    private WidgetLoaderContent newLoader(String widgetId) {
        final int template = WidgetsSettings.getGbsettingsWidgetsTemplate(widgetId);
        switch (WidgetsSettings.getGbsettingsWidgetsType(widgetId)) {
            case "maps":
                // For maps, only templates 3 and 14 have a loader. Any other template, including
                // the 0 returned when none is set, gives null.
                if (template == 3) {
                    return new WidgetLoaderMapVisualList(requireActivity(), widgetId, this);
                }
                if (template == 14) {
                    return new WidgetLoaderMapImmersiveCardBanner(requireActivity(), widgetId, this);
                }
                return null;
            case "podcast":
                return template == 8 ? new WidgetLoaderPodcastListGrenadinePlay(requireActivity(), widgetId, this) : null;
            default:
                return null;
        }
    }

    @Override
    public void onWidgetItemsRefreshed(WidgetLoader loader) {
        // Banners show as carousels.
        for (GBWidgetItem item : loader.getWidgetItems()) {
            if (item instanceof GBWidgetBannerItem) {
                ((GBWidgetBannerItem) item).setSwipeHorizontalEffect(GBRecyclerView.SwipeHorizontalEffect.CAROUSEL_PAGER_EFFECT);
            }
        }
        // Rebuilds the whole list from all loaders instead of patching this loader's part. For
        // example, with loaders A, B and C where only B refreshed, the list becomes A's current
        // items, then B's new items, then C's.
        mAdapter.mItems.clear();
        for (WidgetLoader widgetLoader : mLoaders) {
            mAdapter.mItems.addAll(widgetLoader.getWidgetItems());
        }
        // A full data-set change is used because the positions of the other widgets' items may
        // shift.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onWidgetDataNotRetrieved(WidgetLoader loader) {
        // Only logs; the adapter is left untouched, so the widget's previous items stay on screen.
        GBLog.w(TAG, "Widget " + loader.getWidgetId() + " keeps the items it had: its data was not retrieved");
    }

    @Override
    public void aggregatedItemsRetrieved(Map<String, IDataManager.ItemsContainer> containers) {
        for (WidgetLoaderContent loader : mAggregatedLoaders) {
            // Results are keyed by widget id. A loader absent from the map is told its data was
            // not retrieved, so each grouped loader gets exactly one of the two calls.
            IDataManager.ItemsContainer container = containers.get(loader.getWidgetId());
            if (container != null) {
                loader.itemsRetrieved(container);
            } else {
                loader.itemsNotRetrieved();
            }
        }
    }

    @Override
    public void aggregatedItemsNotRetrieved() {
        // A failure of the whole request fails every grouped loader. Standalone loaders are not
        // affected.
        for (WidgetLoaderContent loader : mAggregatedLoaders) {
            loader.itemsNotRetrieved();
        }
    }
}
