package unnamed

/**
 * The logger [LogConfig] hands out.
 */
interface LogImpl

/** The logger [LogConfig] starts with. */
class DefaultLogImpl : LogImpl
