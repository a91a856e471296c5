package com.obvizo.v2.core.common.music.sleepmode.store

/**
 * Store of the sleep mode timer: its state and the selectors observed by the screens.
 */
object SleepModeStoreManagement {

    val selectorStore: SleepModeStoreSelector
        get() = throw UnsupportedOperationException("not joined yet")

    val stateData: SleepModeState
        get() = throw UnsupportedOperationException("not joined yet")
}
