/*
 * Coarse player status: buffering or connecting is LOADING; paused, error or none is STOPPED.
 */
package com.obvizo.v2.core.common.music

enum class PlayerStatus {
    LOADING,
    PLAYING,
    STOPPED
}
