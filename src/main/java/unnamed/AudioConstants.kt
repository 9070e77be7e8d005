/*
 * Holds a log tag string and an integer sample-rate constant for audio code.
 */
package unnamed

object AudioConstants {
    const val AUDIO_TAG = "Audio"
    const val SAMPLE_RATE = 44
}
