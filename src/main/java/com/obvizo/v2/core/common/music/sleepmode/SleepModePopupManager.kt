package com.obvizo.v2.core.common.music.sleepmode

import android.content.Context
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import com.obvizo.v2.R
import com.obvizo.v2.core.common.music.sleepmode.store.SleepModeStoreManagement
import com.obvizo.v2.core.data.languages.Languages

/**
 * Popups of the sleep mode: the time picker that starts the timer and the remaining time one, which can stop it.
 */
object SleepModePopupManager {

    /** Durations offered by the time picker, in minutes. */
    private val MINUTES = intArrayOf(5, 15, 30, 45, 60, 90, 120)

    fun initializeTimePickerPopup(context: Context, sectionId: String?, playlistId: String?) {
        val labels = MINUTES.map { context.getString(R.string.sleep_mode_minutes, it) }.toTypedArray()
        AlertDialog.Builder(context)
            .setTitle(Languages.getLivePlusSleepModeText())
            .setItems(labels) { _, which -> SleepModeStoreManagement.startTimer(MINUTES[which] * 60_000L) }
            .setNegativeButton(R.string.sleep_mode_close, null)
            .show()
    }

    fun initializeTimeRemainingPopup(context: Context, sectionId: String?) {
        val remaining = SleepModeStoreManagement.selectorStore.selectorRemainingTimeString()
        val dialog = AlertDialog.Builder(context)
            .setTitle(Languages.getLivePlusSleepModeText())
            .setMessage(SleepModeStoreManagement.stateData.remainingTimeString)
            .setPositiveButton(R.string.sleep_mode_stop_timer) { _, _ -> SleepModeStoreManagement.stopTimer() }
            .setNegativeButton(R.string.sleep_mode_close, null)
            .create()
        // the time left counts down while the popup shows; it closes when the timer stops
        val countdown = Observer<String> { if (it.isEmpty()) dialog.dismiss() else dialog.setMessage(it) }
        dialog.setOnDismissListener { remaining.removeObserver(countdown) }
        dialog.show()
        remaining.observeForever(countdown)
    }
}
