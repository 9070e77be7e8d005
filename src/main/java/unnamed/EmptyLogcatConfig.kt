/*
 * Implements LogcatConfig by ignoring any arguments passed in and reporting an empty log file
 * path.
 */
package unnamed

/**
 * 空的日志配置实现
 */
class EmptyLogcatConfig : LogcatConfig {
    override fun setArgs(args: Array<String>?) {

    }

    override fun getLogcatFile(): String = ""
}
