package com.obvizo.v2.core.common.viewmodels;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.obvizo.v2.core.common.views.dragview.ScrollState;

/**
 * State shared by the detail pages of an activity: the selected page's index and its scroll state.
 */
public class DetailsViewModel extends ViewModel {

    private final MutableLiveData<Integer> mSelectedItemIndex = new MutableLiveData<>();
    private final MutableLiveData<ScrollState> mScrollState = new MutableLiveData<>();

    public LiveData<Integer> getSelectedItemIndex() {
        return mSelectedItemIndex;
    }

    public void setSelectedItemIndex(int selectedItemIndex) {
        mSelectedItemIndex.setValue(selectedItemIndex);
    }

    public void setScrollState(ScrollState scrollState) {
        mScrollState.setValue(scrollState);
    }
}
