package com.obvizo.v2.core.data.appinfo.store

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.obvizo.v2.core.data.models.GBClassicAppInfo

/**
 * Read access to the classic app info. Observers are only called once an app info has been set.
 */
class ClassicAppInfoStoreSelector {

    private val appInfoLiveData = MutableLiveData<GBClassicAppInfo>()

    fun getAppInfoLiveData(): LiveData<GBClassicAppInfo> = appInfoLiveData
}
