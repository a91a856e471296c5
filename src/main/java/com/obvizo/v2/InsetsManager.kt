package com.obvizo.v2

import androidx.lifecycle.LiveData

/**
 * Insets that screens apply, by section.
 */
object InsetsManager {

    fun getInsetValue(sectionId: String): Int {
        throw UnsupportedOperationException("not joined yet")
    }

    fun getInsetValue(sectionId: String, top: Boolean, bottom: Boolean, left: Boolean, right: Boolean): Int {
        throw UnsupportedOperationException("not joined yet")
    }

    fun getScreenState(screenId: String): LiveData<OnScreenState> {
        throw UnsupportedOperationException("not joined yet")
    }

    /** State of a screen whose insets changed. */
    class OnScreenState
}
