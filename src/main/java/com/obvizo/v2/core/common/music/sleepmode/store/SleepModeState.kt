package com.obvizo.v2.core.common.music.sleepmode.store

/**
 * State of the sleep mode timer: its status and, while it runs, the time left as text ("h:mm:ss" or "m:ss").
 */
data class SleepModeState(
    val timerStatus: TimerStatus,
    val remainingTimeString: String
)
