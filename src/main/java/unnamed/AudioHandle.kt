package unnamed

/**
 * The handle of one playback of an [AudioItem].
 */
interface AudioHandle
