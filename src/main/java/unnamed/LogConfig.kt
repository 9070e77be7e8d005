/*
 * Holds a replaceable logger, which is a DefaultLogImpl until setLogger is called, and an enabled
 * flag that starts false. Both setters return the object so calls can be chained.
 */
package unnamed

object LogConfig {
    private var logger: LogImpl? = DefaultLogImpl()
    fun getLogger(): LogImpl? {
        return logger
    }

    fun setLogger(logImp: LogImpl): LogConfig {
        logger = logImp
        return this
    }

    private var isEnabled: Boolean = false

    fun isEnabled(): Boolean {
        return isEnabled
    }

    fun setEnabled(isEnabled: Boolean): LogConfig {
        this.isEnabled = isEnabled
        return this
    }

}
