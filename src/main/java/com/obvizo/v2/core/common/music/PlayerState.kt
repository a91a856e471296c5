package com.obvizo.v2.core.common.music

/**
 * State of the player as published by [GBSoundPlayerManager]: its status and the current metadata, by key.
 */
data class PlayerState(
    val status: PlayerStatus,
    val metadata: Map<String, Any?>
)
