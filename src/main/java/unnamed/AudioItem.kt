/*
 * Pairs a fixed sound id and duration with a mutable playback handle and status, plus volume,
 * balance and speed that all start at 1.0.
 */
package unnamed

class AudioItem(
    val soundId: Int,
    val duration: Long
) {
    //记录音频播放handle
    var handle: AudioHandle? = null

    var status: Int = 0

    var volume: Float = 1.0f //音量

    var balance: Float = 1.0f  //左右平衡

    var speed: Float = 1.0f //播放速度

    override fun toString() = "AudioItem(soundid=$soundId, duration=$duration)"
}
