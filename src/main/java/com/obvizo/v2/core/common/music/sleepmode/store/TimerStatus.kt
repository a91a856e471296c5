/*
 * The two states of the sleep mode timer, as kept in its state.
 */
package com.obvizo.v2.core.common.music.sleepmode.store

enum class TimerStatus {
    STARTED,
    STOPPED
}
