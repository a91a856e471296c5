package com.obvizo.v2.core.common.music.sleepmode.store

import androidx.lifecycle.LiveData

/**
 * Observable views of the sleep mode state.
 */
class SleepModeStoreSelector {

    fun selectorTimerStatus(): LiveData<TimerStatus> {
        throw UnsupportedOperationException("not joined yet")
    }

    fun selectorRemainingTimeString(): LiveData<String> {
        throw UnsupportedOperationException("not joined yet")
    }
}
