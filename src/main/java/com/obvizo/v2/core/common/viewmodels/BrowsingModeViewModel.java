package com.obvizo.v2.core.common.viewmodels;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;

/**
 * State of a root browsing screen: the menu element last selected.
 */
public class BrowsingModeViewModel extends ViewModel {

    private final MutableLiveData<GBBaseBrowsingElementItem> mElementSelected = new MutableLiveData<>();

    public void setElementSelected(GBBaseBrowsingElementItem element) {
        mElementSelected.setValue(element);
    }
}
