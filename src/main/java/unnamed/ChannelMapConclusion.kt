/*
 * Groups a background value with current, neighbor-channel and signal conclusions.
 */
package unnamed

data class ChannelMapConclusion(
    val background: Int,
    val curChannelConclusion: Conclusion,
    val neighborChannelConclusion: Conclusion,
    val signalConclusion: Conclusion
)
