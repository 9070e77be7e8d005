package unnamed

/**
 * Settings of a logcat capture: its arguments and the file it writes to.
 */
interface LogcatConfig {
    fun setArgs(args: Array<String>?)

    fun getLogcatFile(): String
}
