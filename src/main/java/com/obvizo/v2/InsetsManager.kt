package com.obvizo.v2

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * Insets that screens apply, by section: the activity showing a section's screen reports the system bars'
 * insets it gets (watchSystemInsets), and the screen (observing its screen state) reads them back.
 */
object InsetsManager {

    private val bottomInsets = HashMap<String, Int>()
    private val screenStates = HashMap<String, MutableLiveData<OnScreenState>>()

    /** The bottom inset (px) of the section's screens; 0 until one was reported. */
    fun getInsetValue(sectionId: String): Int = bottomInsets[sectionId] ?: 0

    fun getInsetValue(sectionId: String, top: Boolean, bottom: Boolean, left: Boolean, right: Boolean): Int {
        throw UnsupportedOperationException("not joined yet")
    }

    /** Changes each time the insets of the screen's section are reported. */
    fun getScreenState(screenId: String): LiveData<OnScreenState> = screenStates.getOrPut(screenId) { MutableLiveData() }

    /**
     * Reports the system bars' bottom inset that root gets (drawn edge to edge) as the section's, and tells the
     * screen screenId.
     */
    fun watchSystemInsets(root: View, sectionId: String, screenId: String) {
        ViewCompat.setOnApplyWindowInsetsListener(root) { _, insets ->
            bottomInsets[sectionId] = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
            (getScreenState(screenId) as MutableLiveData).value = OnScreenState()
            insets
        }
        ViewCompat.requestApplyInsets(root)
    }

    /** State of a screen whose insets changed. */
    class OnScreenState
}
