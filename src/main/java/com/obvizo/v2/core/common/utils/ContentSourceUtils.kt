package com.obvizo.v2.core.common.utils

import com.obvizo.v2.data.Settings

/**
 * Content sources of sections.
 */
object ContentSourceUtils {

    /** A new copy of the section's content source; perPage other than -1 sets its per-page value. */
    fun getContentSource(sectionId: String, perPage: Int): GBContentSource {
        val contentSource = Settings.getGbsettingsSectionsContentsourceObject(sectionId)
        if (perPage != -1) {
            contentSource.setPerpageValue(perPage)
        }
        return contentSource
    }
}
