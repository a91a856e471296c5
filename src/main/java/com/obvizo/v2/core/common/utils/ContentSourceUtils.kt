package com.obvizo.v2.core.common.utils

/**
 * Content sources of sections.
 */
object ContentSourceUtils {

    fun getContentSource(sectionId: String, perPage: Int): GBContentSource {
        throw UnsupportedOperationException("not joined yet")
    }
}
