package com.obvizo.v2.core.live.adapters;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.obvizo.v2.core.common.music.utils.MetadataList;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.live.fragments.LivePlusRadioClassicFragment;

/**
 * Pages of the live plus pager: one cover cell per song of the stream metadata.
 */
public class LiveplusClassicInfosCellAdapter extends PagerAdapter {

    private final LivePlusRadioClassicFragment mFragment;
    private final String mSectionId;
    private final int mTintColor;
    private final GBSettingsFont mTextFont;
    private final boolean mHistoryEnabled;
    private final String mDefaultThumb;
    private final int mMaxItems;

    public LiveplusClassicInfosCellAdapter(LivePlusRadioClassicFragment fragment, String sectionId, int tintColor,
                                           GBSettingsFont textFont, boolean historyEnabled, String defaultThumb,
                                           int maxItems) {
        mFragment = fragment;
        mSectionId = sectionId;
        mTintColor = tintColor;
        mTextFont = textFont;
        mHistoryEnabled = historyEnabled;
        mDefaultThumb = defaultThumb;
        mMaxItems = maxItems;
    }

    public void refresh(MetadataList items) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public void refreshCurrentSongCellUI(boolean isPlaying, boolean isLoading) {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    public int getCount() {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
