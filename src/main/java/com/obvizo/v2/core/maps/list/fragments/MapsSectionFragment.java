/*
 * onCreateView builds a GBViewPager with a PagesAdapter and hands it to the base class with
 * setPager before the base builds its view. It then inserts the pager first in the navbar content
 * and starts the base's pager behaviour. PagesAdapter creates each page through newPage, which
 * builds a GBRecyclerView with its own adapter and requests the page's items from DataManager. The
 * list is returned at once and filled later, when itemsRetrieved runs. Only GBMaps items are
 * shown, and a click opens the detail intent built over those places with the clicked index.
 */
package com.obvizo.v2.core.maps.list.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.fragments.SimpleNavbarPagerFragment;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.common.utils.GBContentSource;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.views.GBViewPager;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBMaps;
import com.obvizo.v2.core.maps.list.adapters.MapsListSplitRecyclerAdapter;
import com.obvizo.v2.core.maps.list.mapslider.adapter.MapSliderListAdapter;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen of a MAPS section: one page per subsection (one page for the section itself without subsections), each
 * listing the places of its content source (the subsection's, missing values the section's) with
 * MapsListSplitRecyclerAdapter, or with MapSliderListAdapter in a carousel for the section template "slider", whose
 * card snapped in place is the selected one. A tap on a place opens its detail.
 */
public class MapsSectionFragment extends SimpleNavbarPagerFragment {

    private static final String TAG = "MapsSectionFragment";

    public static MapsSectionFragment newInstance(String sectionId, int subsectionIndex) {
        MapsSectionFragment fragment = new MapsSectionFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SECTION_ID, sectionId);
        args.putInt(ARG_SUBSECTION_INDEX, subsectionIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The pager has its pages before the category templates are set up, so that the PAGER dots count them.
        GBViewPager pager = new GBViewPager(requireContext());
        pager.setId(R.id.maps_section_pager);
        pager.setAdapter(new PagesAdapter());
        setPager(pager);
        View root = super.onCreateView(inflater, container, savedInstanceState);
        ((ViewGroup) root.findViewById(R.id.simple_navbar_content)).addView(pager, 0);
        // Runs once the pager is inside the view hierarchy returned by the base class.
        initPagerBehaviour();
        return root;
    }

    /**
     * Both conditions must hold: subsections enabled with a count of 0 still gives one page, for
     * the section itself.
     */
    private boolean hasSubsections() {
        return Settings.getGbsettingsSectionsSubsectionsEnabled(mSectionId) && Settings.getGbsettingsSectionsSubsectionsCount(mSectionId) > 0;
    }

    /** The list of the places of a page, loading them. */
    private View newPage(int position) {
        final Context context = requireContext();
        // The template is read for each page, so every page of one section uses the same adapter
        // type.
        final boolean slider = "slider".equals(Settings.getGbsettingsSectionsTemplate(mSectionId));
        final GBBaseRecyclerAdapter<GBMaps> adapter = slider
                ? new MapSliderListAdapter(context, mSectionId) : new MapsListSplitRecyclerAdapter(context, mSectionId);
        // Each page gets a new list and a new adapter; nothing is shared between pages.
        final GBRecyclerView list = new GBRecyclerView(context);
        // LINEAR_LAYOUT is the only layout manager type.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context, adapter.getAdapterConfigs().getLayoutManagerOrientation(), false);
        list.setLayoutManager(layoutManager);
        list.setAdapter(adapter);
        if (slider) {
            final PagerSnapHelper snapHelper = new PagerSnapHelper();
            snapHelper.attachToRecyclerView(list);
            list.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    // The snapped card is looked up only once scrolling has stopped, so passing
                    // positions during a fling select nothing.
                    View snapped = newState == RecyclerView.SCROLL_STATE_IDLE ? snapHelper.findSnapView(layoutManager) : null;
                    // The modulo turns a repeated carousel position into an item index: with 5
                    // places, adapter position 2503 gives 3.
                    if (snapped != null) {
                        ((MapSliderListAdapter) adapter).selectIndicator(list.getChildAdapterPosition(snapped) % adapter.getGBItemsCount());
                    }
                }
            });
        }

        // Without subsections there is one page, at position 0, and the section's own source is
        // used.
        final GBContentSource source = hasSubsections()
                ? Settings.getGbsettingsSectionsSubsectionsContentsourceObject(mSectionId, position)
                : Settings.getGbsettingsSectionsContentsourceObject(mSectionId);
        // The request is asynchronous; its listener keeps this page's adapter, list and position
        // and fills the list when the items arrive.
        DataManager.instance().getItems(new IDataManager.ItemsListener() {
            @Override
            public void itemsRetrieved(IDataManager.ItemsContainer container) {
                // Items that are not GBMaps are dropped; places and maps keep the same order, so
                // an adapter index is also the index into places that is given to the detail
                // intent.
                final List<GBItem> places = new ArrayList<>();
                final List<GBMaps> maps = new ArrayList<>();
                for (GBItem item : container.items) {
                    if (item instanceof GBMaps) {
                        places.add(item);
                        maps.add((GBMaps) item);
                    }
                }
                // The click listener is set again on each retrieval, with the places of that
                // retrieval.
                adapter.setOnItemClickListener(index -> startActivity(
                        NavigationAndDetailsFactory.createMapDetailIntent(mSectionId, places, index, context)));
                adapter.addListData(maps, true);
                // With 4 places and the carousel enabled, the list scrolls to 2000, and 2000 % 4
                // is 0, so the card shown is the first place and matches the indicator selected at
                // 0; with no places, nothing is selected or scrolled.
                if (slider && !maps.isEmpty()) {
                    ((MapSliderListAdapter) adapter).selectIndicator(0);
                    // A carousel starts in its middle, so that it scrolls both ways.
                    list.scrollToPosition(((MapSliderListAdapter) adapter).getCarouselEnabled() ? maps.size() * 500 : 0);
                }
            }

            @Override
            public void itemsNotRetrieved() {
                // The page stays an empty list and the request is not retried.
                GBLog.w(TAG, "Places of page " + position + " of section " + mSectionId + " not retrieved");
            }
        }, source.getRequestString(), mSectionId, -1, null, false, false, false, false, source.useGeoloc(), source.isSortingGeoloc());
        // Returned before its items arrive.
        return list;
    }

    /** One page per subsection, as initPagerBehaviour counts them. */
    private class PagesAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return hasSubsections() ? Settings.getGbsettingsSectionsSubsectionsCount(mSectionId) : 1;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page is the view itself, so the object returned by instantiateItem is the page
            // view.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View page = newPage(position);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The page is dropped with its list and adapter; coming back to it builds a new page
            // and loads its places again.
            container.removeView((View) object);
        }
    }
}
