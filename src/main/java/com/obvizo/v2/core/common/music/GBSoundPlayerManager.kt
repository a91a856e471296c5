package com.obvizo.v2.core.common.music

import androidx.lifecycle.LiveData

/**
 * App side of the music player: talks to [MusicService] through the media browser and controller and publishes the
 * player state.
 */
object GBSoundPlayerManager {

    /** Key of the live plus metadata list (a MetadataList) in [PlayerState.metadata]. */
    val METADATA_LIVEPLUS_LIST = "__LIVEPLUS_LIST__"

    val playerStateLiveData: LiveData<PlayerState>
        get() = throw UnsupportedOperationException("not joined yet")

    fun getSectionPlaylistStatus(sectionId: String?): PlayerStatus {
        throw UnsupportedOperationException("not joined yet")
    }

    fun isSectionCurrentPlaylist(sectionId: String?): Boolean {
        throw UnsupportedOperationException("not joined yet")
    }

    fun stop() {
        throw UnsupportedOperationException("not joined yet")
    }
}
