/*
 * Tracks the AudioPlayable items currently playing in a set, so that starting one can stop the
 * others first. Each add, removal and stop is logged along with the set's size and contents.
 */
package app.crypto2

import logging.Logger

class PlayingAudioManager {

    /**
     * As a HashSet, adding an item already present keeps a single entry, with equality decided by
     * the item's own equals and hashCode.
     */
    private val playing: MutableSet<AudioPlayable> = HashSet()
    private fun addPlaying(audioPlayable: AudioPlayable) {
        Logger.log(TAG, "addPlaying: adding $audioPlayable")
        playing.add(audioPlayable)
        Logger.log(TAG, toString())
    }

    /**
     * stopAll runs before the add, so the item passed here is not stopped by its own call.
     */
    fun addPlayingAndStopOthers(audioPlayable: AudioPlayable) {
        Logger.log(TAG, "addPlayingAndStopOthers: adding $audioPlayable")
        stopAll()
        addPlaying(audioPlayable)
    }

    fun removePlaying(audioPlayable: AudioPlayable) {
        Logger.log(TAG, "removePlaying: removing $audioPlayable")
        playing.remove(audioPlayable)
        Logger.log(TAG, toString())
    }

    fun stopAll() {
        for (audioPlayable in playing) {
            stopPlaying(audioPlayable)
        }
        Logger.log(TAG, toString())
    }

    /**
     * stop() is called on the item even when it is not in the set; the removal then changes
     * nothing.
     */
    fun stopPlaying(audioPlayable: AudioPlayable) {
        Logger.log(TAG, "stopPlaying: stopping and removing $audioPlayable")
        audioPlayable.stop()
        removePlaying(audioPlayable)
    }

    override fun toString(): String {
        return "Currently in list " + playing.size + " items. " + playing
    }

    companion object {
        private const val TAG = "PlayingAudioManager"
    }
}
