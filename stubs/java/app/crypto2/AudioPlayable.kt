/*
 * Stand-in for the chat SDK's playable audio item (not served): stop, the one member that
 * app/crypto2/PlayingAudioManager calls.
 */
package app.crypto2

interface AudioPlayable {
    fun stop()
}
