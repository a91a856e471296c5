package com.obvizo.v2.core.common.music.sleepmode

import android.content.Context

/**
 * Popups of the sleep mode: the time picker that starts the timer and the remaining time one.
 */
object SleepModePopupManager {

    fun initializeTimePickerPopup(context: Context?, sectionId: String?, playlistId: String?) {
        throw UnsupportedOperationException("not joined yet")
    }

    fun initializeTimeRemainingPopup(context: Context?, sectionId: String?) {
        throw UnsupportedOperationException("not joined yet")
    }
}
