package com.obvizo.v2.core.common.music.sleepmode.store

import android.os.CountDownTimer
import androidx.lifecycle.MutableLiveData
import com.obvizo.v2.core.common.music.GBSoundPlayerManager
import java.util.Locale

/**
 * Store of the sleep mode timer: its state and the selectors observed by the screens. When the timer ends the
 * player stops.
 */
object SleepModeStoreManagement {

    private val state = MutableLiveData(SleepModeState(TimerStatus.STOPPED, ""))
    private var timer: CountDownTimer? = null

    val selectorStore = SleepModeStoreSelector(state)

    val stateData: SleepModeState
        get() = state.value!!

    /** Starts the timer anew for this duration. */
    fun startTimer(durationMs: Long) {
        timer?.cancel()
        timer = object : CountDownTimer(durationMs, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                state.value = SleepModeState(TimerStatus.STARTED, remainingTime(millisUntilFinished))
            }

            override fun onFinish() {
                stopTimer()
                GBSoundPlayerManager.stop()
            }
        }.start()
    }

    fun stopTimer() {
        timer?.cancel()
        timer = null
        state.value = SleepModeState(TimerStatus.STOPPED, "")
    }

    /** The time left, rounded up to the second: "h:mm:ss" from an hour, "m:ss" below. */
    private fun remainingTime(ms: Long): String {
        val seconds = (ms + 999) / 1000
        return if (seconds >= 3600) {
            String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
        } else {
            String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60)
        }
    }
}
