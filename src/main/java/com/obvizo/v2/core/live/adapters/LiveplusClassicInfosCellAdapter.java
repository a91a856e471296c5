/*
 * Shows cover cells for the stream's songs in a ViewPager. refresh swaps in a list trimmed in
 * place, and getItemPosition answers POSITION_NONE, so each data change rebuilds every cell.
 * mCells keeps each cell in the container by position. That lets refreshCurrentSongCellUI restyle
 * the last cell without a rebuild. bindPlayState reads the shared mPlaying and mLoading on both
 * paths: when a cell is made and when the player state changes.
 */
package com.obvizo.v2.core.live.adapters;

import android.graphics.PorterDuff;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.music.utils.IceCastMetadata;
import com.obvizo.v2.core.common.music.utils.MetadataList;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.live.fragments.LivePlusRadioClassicFragment;
import com.obvizo.v2.data.Settings;

/**
 * Pages of the live plus pager: one cover cell per song of the stream metadata, oldest first; the last one, the
 * current song, has the play (or stop) button and shows the loading state. Without songs one cell shows the default thumb.
 */
public class LiveplusClassicInfosCellAdapter extends PagerAdapter {

    private final LivePlusRadioClassicFragment mFragment;
    private final String mSectionId;
    private final int mTintColor;
    private final boolean mHistoryEnabled;
    private final String mDefaultThumb;
    private final int mMaxItems;
    /**
     * Starts empty, so getCount answers 1 before the first refresh and the default-thumb cell
     * shows.
     */
    private MetadataList mItems = new MetadataList(0);
    /**
     * Holds the cells in the container, keyed by pager position, so the current song's cell can be
     * found again.
     */
    private final SparseArray<View> mCells = new SparseArray<>();
    private boolean mPlaying;
    private boolean mLoading;

    public LiveplusClassicInfosCellAdapter(LivePlusRadioClassicFragment fragment, String sectionId, int tintColor,
                                           GBSettingsFont textFont, boolean historyEnabled, String defaultThumb,
                                           int maxItems) {
        mFragment = fragment;
        mSectionId = sectionId;
        mTintColor = tintColor;
        mHistoryEnabled = historyEnabled;
        mDefaultThumb = defaultThumb;
        mMaxItems = maxItems;
    }

    /**
     * Shows these songs. The list itself is cut to the latest maxItems ones (the latest alone without history),
     * so that the caller's indexes stay the pager's positions.
     */
    public void refresh(MetadataList items) {
        // Example: maxItems 5 with 8 songs removes the first 3 and keeps the latest 5. With
        // history off only the last song is kept. When max is 0 or less, the loop never runs and
        // nothing is cut.
        int max = mHistoryEnabled ? mMaxItems : 1;
        while (max > 0 && items.size() > max) {
            // This removes from the caller's own list, so the caller sees the same trimmed songs
            // at the same indexes.
            items.remove(0);
        }
        mItems = items;
    }

    /** Shows the player's state on the current song's cell. */
    public void refreshCurrentSongCellUI(boolean isPlaying, boolean isLoading) {
        mPlaying = isPlaying;
        mLoading = isLoading;
        // The current song is always the last position. With no songs, that is position 0, the
        // default cell. A null cell means the page isn't built, and it takes the state when
        // instantiateItem binds it.
        View cell = mCells.get(getCount() - 1);
        if (cell != null) {
            bindPlayState(cell, true);
        }
    }

    @Override
    public int getCount() {
        // Never below 1, so one cell still shows when there are no songs.
        return Math.max(1, mItems.size());
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // the songs move on: every cell is made again
        return POSITION_NONE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View cell = LayoutInflater.from(container.getContext()).inflate(R.layout.liveplus_infos_cell, container, false);
        // The position passes the list's end only in the empty case (position 0 of 0 songs); the
        // null song then gives a null cover.
        IceCastMetadata song = position < mItems.size() ? mItems.get(position) : null;
        // Covers are shown only if the section's settings allow them. Otherwise the URL is null,
        // and the default thumb bitmap, when set, is the fallback.
        String cover = song != null && Settings.getGbsettingsSectionsShowCovers(mSectionId) ? song.getCoverartUrl() : null;
        DataManager.instance().loadItemImage(cover, cell.findViewById(R.id.liveplus_cell_cover),
                Utils.isStringValid(mDefaultThumb) ? DataManager.instance().getSettingsBitmap(mDefaultThumb) : null,
                true, false, false);
        ImageView play = cell.findViewById(R.id.liveplus_cell_play);
        play.setColorFilter(mTintColor, PorterDuff.Mode.SRC_IN);
        play.setOnClickListener(v -> mFragment.onPlayClicked());
        // Only the last position gets the visible button and the loading spinner.
        bindPlayState(cell, position == getCount() - 1);
        mCells.put(position, cell);
        container.addView(cell);
        return cell;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
        // A newer cell may already sit at this position. The identity check keeps it from being
        // dropped when the older cell is destroyed later.
        if (mCells.get(position) == object) {
            mCells.remove(position);
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    private void bindPlayState(View cell, boolean current) {
        ImageView play = cell.findViewById(R.id.liveplus_cell_play);
        // Loading counts as stoppable, so the button can also stop a stream that hasn't started
        // playing yet.
        boolean stoppable = mPlaying || mLoading;
        play.setVisibility(current ? View.VISIBLE : View.GONE);
        play.setImageResource(stoppable ? R.drawable.ic_stop_white_24dp : R.drawable.ic_play_arrow_white_24dp);
        play.setContentDescription(cell.getResources().getString(stoppable ? R.string.live_stop : R.string.label_play));
        cell.findViewById(R.id.liveplus_cell_loading).setVisibility(current && mLoading ? View.VISIBLE : View.GONE);
    }
}
