/*
 * Contract for controlling playback: play, pause, seek by milliseconds, stop, release and reset.
 */
package unnamed

interface PlaybackControl {
    fun play()
    fun pause()
    fun seekTo(positionInMs: Int)
    fun stop()
    fun release()
    fun reset()
}
