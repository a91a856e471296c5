package com.obvizo.v2.core.data.appinfo.store

/**
 * Holds the classic app info store; its selector gives read access to the app info.
 */
object ClassicAppInfoStoreManagement {

    val selectorStore: ClassicAppInfoStoreSelector = ClassicAppInfoStoreSelector()
}
