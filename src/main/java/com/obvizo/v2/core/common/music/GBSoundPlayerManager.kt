package com.obvizo.v2.core.common.music

import android.content.ComponentName
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.fasterxml.jackson.databind.ObjectMapper
import com.obvizo.v2.GBApplication
import com.obvizo.v2.core.common.music.player.PlaybackManager
import com.obvizo.v2.core.common.music.utils.IceCastMetadata
import com.obvizo.v2.core.common.music.utils.MetadataList
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.data.models.content.GBSound
import com.obvizo.v2.data.Settings

/**
 * App side of the music player: talks to [MusicService] through the media browser and controller and publishes the
 * player state. A screen observes [playerStateLiveData] (observing connects to the service), plays a LIVE section
 * with [playLive] or sounds with [playSounds] and stops the player with [stop].
 */
object GBSoundPlayerManager {

    /** Key of the live plus metadata list (a MetadataList) in [PlayerState.metadata]. */
    val METADATA_LIVEPLUS_LIST = "__LIVEPLUS_LIST__"

    private val stopped = PlayerState(PlayerStatus.STOPPED, emptyMap())

    private var browser: MediaBrowserCompat? = null
    private var controller: MediaControllerCompat? = null
    private var playbackState: PlaybackStateCompat? = null
    private var metadata: MediaMetadataCompat? = null

    /** Commands given before the connection was made. */
    private val pendingCommands = ArrayList<(MediaControllerCompat.TransportControls) -> Unit>()

    private val state = object : MutableLiveData<PlayerState>(stopped) {
        override fun onActive() = connect()
    }

    val playerStateLiveData: LiveData<PlayerState>
        get() = state

    private val controllerCallback = object : MediaControllerCompat.Callback() {
        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            playbackState = state
            publish()
        }

        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            this@GBSoundPlayerManager.metadata = metadata
            publish()
        }

        override fun onSessionDestroyed() = disconnect()
    }

    private val connectionCallback = object : MediaBrowserCompat.ConnectionCallback() {
        override fun onConnected() {
            val connected = MediaControllerCompat(GBApplication.getAppContext(), browser!!.sessionToken)
            connected.registerCallback(controllerCallback)
            controller = connected
            playbackState = connected.playbackState
            metadata = connected.metadata
            publish()
            pendingCommands.forEach { it(connected.transportControls) }
            pendingCommands.clear()
        }

        override fun onConnectionSuspended() = disconnect()

        override fun onConnectionFailed() = disconnect()
    }

    /** Plays the stream of a LIVE section (its streamurlandroid) as a playlist of one sound. */
    fun playLive(sectionId: String) {
        val url = Settings.getGbsettingsSectionsStreamurlandroid(sectionId) ?: return
        val stream = MediaMetadataCompat.Builder()
            .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, sectionId)
            .putString(MediaMetadataCompat.METADATA_KEY_TITLE, Settings.getGbsettingsSectionsLivetitle(sectionId))
            .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, DataManager.instance().getItemsAbsoluteUrl(url))
            .putString("__LARGE_THUMBNAIL__", DataManager.instance().getItemsAbsoluteUrl(Settings.getGbsettingsSectionsLivedefaultthumbImageUrl(sectionId)))
            .build()
        sendPlaylist(sectionId, sectionId, sectionId, arrayListOf(stream))
    }

    /** Plays the sounds as the playlist playlistId of a section, from the one at index; artist shows with them. */
    fun playSounds(sectionId: String, playlistId: String?, sounds: List<GBSound>, index: Int, artist: String?) {
        val items = sounds.map {
            MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, it.id)
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, it.title)
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, artist)
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, DataManager.instance().getItemsAbsoluteUrl(it.soundUrl))
                .putString("__UNFORMATTED_ID__", it.id)
                .putLong(PlaybackManager.METADATA_KEY_RESTRICTED, if (it.isRestricted) 1 else 0)
                .build()
        }
        sendPlaylist(sectionId, playlistId, sounds[index].id, ArrayList(items))
    }

    fun stop() = send { it.stop() }

    /** Sends the latest songs of a playing LIVE section to the service, which publishes them under [METADATA_LIVEPLUS_LIST]. */
    fun updateLiveMetadata(sectionId: String, songs: MetadataList) {
        val extras = Bundle()
        extras.putString(PlaybackManager.EXTRA_SECTION_ID, sectionId)
        extras.putSerializable(METADATA_LIVEPLUS_LIST, songs)
        send { it.sendCustomAction("ACTION_UPDATE_LIVE_METADATA", extras) }
    }

    /** The status of the player for this section: STOPPED when another section's playlist is the current one. */
    fun getSectionPlaylistStatus(sectionId: String?): PlayerStatus =
        if (isSectionCurrentPlaylist(sectionId)) state.value!!.status else PlayerStatus.STOPPED

    fun isSectionCurrentPlaylist(sectionId: String?): Boolean =
        sectionId != null && sectionId == state.value!!.metadata["__SECTION_ID__"]

    /** Has the service play these sounds as the playlist of the section, from the one of mediaId. */
    private fun sendPlaylist(sectionId: String, playlistId: String?, mediaId: String?, sounds: ArrayList<MediaMetadataCompat>) {
        val playlist = Bundle()
        playlist.putString("BUNDLE_MEDIA_ID", mediaId)
        playlist.putString(PlaybackManager.EXTRA_SECTION_ID, sectionId)
        playlist.putString(PlaybackManager.EXTRA_PLAYLIST_ID, playlistId)
        playlist.putParcelableArrayList(PlaybackManager.EXTRA_SOUNDS, sounds)
        send { it.sendCustomAction("ACTION_SEND_PLAYLIST", playlist) }
    }

    private fun send(command: (MediaControllerCompat.TransportControls) -> Unit) {
        val connected = controller
        if (connected != null) {
            command(connected.transportControls)
        } else {
            pendingCommands += command
            connect()
        }
    }

    private fun connect() {
        if (browser == null) {
            val context = GBApplication.getAppContext()
            browser = MediaBrowserCompat(context, ComponentName(context, MusicService::class.java), connectionCallback, null)
            browser!!.connect()
        }
    }

    /** The service is gone: nothing plays. */
    private fun disconnect() {
        controller?.unregisterCallback(controllerCallback)
        browser?.disconnect()
        browser = null
        controller = null
        playbackState = null
        metadata = null
        pendingCommands.clear()
        state.value = stopped
    }

    @Suppress("DEPRECATION")
    private fun publish() {
        val values = HashMap<String, Any?>()
        metadata?.bundle?.let { bundle -> bundle.keySet().forEach { values[it] = bundle.get(it) } }
        (values[METADATA_LIVEPLUS_LIST] as? String)?.let { values[METADATA_LIVEPLUS_LIST] = songs(it) }
        val status = when (playbackState?.state) {
            PlaybackStateCompat.STATE_PLAYING -> PlayerStatus.PLAYING
            PlaybackStateCompat.STATE_BUFFERING, PlaybackStateCompat.STATE_CONNECTING -> PlayerStatus.LOADING
            else -> PlayerStatus.STOPPED
        }
        state.value = PlayerState(status, values)
    }

    /** The songs PlaybackManager.updateLiveMetadata wrote as JSON. */
    private fun songs(json: String): MetadataList {
        val nodes = ObjectMapper().readTree(json)
        val songs = MetadataList(nodes.size())
        nodes.forEach {
            songs.add(IceCastMetadata(it.path("title").asText(null), it.path("artist").asText(null),
                it.path("coverartUrl").asText(null), it.path("purchaseUrl").asText(null)))
        }
        return songs
    }
}
