package unnamed

/**
 * Groups the signal and channel conclusions with an integer backgroundRes value.
 */
data class RouterInfoConclusion(
    val signalConclusion: Conclusion,
    val channelConclusion: Conclusion,
    val backgroundRes: Int
)
