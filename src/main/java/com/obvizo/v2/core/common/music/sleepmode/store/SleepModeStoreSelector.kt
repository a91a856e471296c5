/*
 * Derives per-field observable views of the sleep mode state, and each view emits only when its
 * field actually changes.
 */
package com.obvizo.v2.core.common.music.sleepmode.store

import androidx.lifecycle.LiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map

/**
 * Observable views of the sleep mode state.
 */
class SleepModeStoreSelector(private val state: LiveData<SleepModeState>) {

    /**
     * Each call builds a new LiveData, and per-second ticks that keep STARTED emit nothing here.
     */
    fun selectorTimerStatus(): LiveData<TimerStatus> = state.map { it.timerStatus }.distinctUntilChanged()

    fun selectorRemainingTimeString(): LiveData<String> = state.map { it.remainingTimeString }.distinctUntilChanged()
}
