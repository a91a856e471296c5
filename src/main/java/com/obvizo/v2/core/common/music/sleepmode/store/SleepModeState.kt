package com.obvizo.v2.core.common.music.sleepmode.store

/**
 * State of the sleep mode timer.
 */
data class SleepModeState(
    val timerStatus: TimerStatus
)
