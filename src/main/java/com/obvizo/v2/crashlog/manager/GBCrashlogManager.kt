package com.obvizo.v2.crashlog.manager

import com.obvizo.v2.core.common.utils.GBLog

/**
 * Stand-in for the crash reporting service, which this program can't have: it only logs what would be reported.
 */
object GBCrashlogManager {

    private const val TAG = "GBCrashlogManager"

    fun logCustomKey(key: String?, value: String?) {
        GBLog.d(TAG, "custom key $key = $value")
    }

    fun logTimestamp(event: String?) {
        GBLog.d(TAG, "timestamp ${System.currentTimeMillis()} $event")
    }
}
