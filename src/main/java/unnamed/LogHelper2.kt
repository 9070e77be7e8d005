/*
 * Forwards messages and throwables to a Coil Logger only when its level threshold admits them, and
 * throwables always go out at Log.ERROR.
 */
package unnamed

import android.util.Log
import coil.util.Logger as LevelLogger

object LogHelper2 {
    fun logIfEnabled(
        logger: LevelLogger,
        tag: String,
        level: Int,
        messageGetter: () -> String
    ) {
        if (logger.level <= level) {
            // The lambda runs only after the level check passes, so a filtered call never builds
            // its message string.
            val msg = messageGetter.invoke()
            logger.log(tag, level, msg, null)
        }
    }

    fun logThrowable(
        logger: LevelLogger,
        tag: String,
        throwable: Throwable
    ) {
        if (logger.level <= Log.ERROR) {
            logger.log(tag, Log.ERROR, null, throwable)
        }
    }
}
