package com.obvizo.v2

import android.view.View
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * Insets that screens apply, by section: the activity showing a section's screen reports the system bars'
 * insets it gets (watchSystemInsets), and the screen (observing its screen state) reads them back.
 */
object InsetsManager {

    private val systemInsets = HashMap<String, Insets>()
    private val screenStates = HashMap<String, MutableLiveData<OnScreenState>>()

    /** The bottom inset (px) of the section's screens; 0 until one was reported. */
    fun getInsetValue(sectionId: String): Int = systemInsets[sectionId]?.bottom ?: 0

    /** The sum of the section's insets (px) on the sides asked for; 0 until they were reported. */
    fun getInsetValue(sectionId: String, top: Boolean, bottom: Boolean, left: Boolean, right: Boolean): Int {
        val insets = systemInsets[sectionId] ?: Insets.NONE
        return (if (top) insets.top else 0) + (if (bottom) insets.bottom else 0) +
            (if (left) insets.left else 0) + (if (right) insets.right else 0)
    }

    /** Changes each time the insets of the screen's section are reported. */
    fun getScreenState(screenId: String): LiveData<OnScreenState> = screenStates.getOrPut(screenId) { MutableLiveData() }

    /**
     * Reports the system bars' insets that root gets (drawn edge to edge) as the section's, and tells the
     * screen screenId.
     */
    fun watchSystemInsets(root: View, sectionId: String, screenId: String) {
        ViewCompat.setOnApplyWindowInsetsListener(root) { _, insets ->
            systemInsets[sectionId] = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            (getScreenState(screenId) as MutableLiveData).value = OnScreenState()
            insets
        }
        ViewCompat.requestApplyInsets(root)
    }

    /** State of a screen whose insets changed. */
    class OnScreenState
}
