package unnamed

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

/**
 * The activity behind a context (unwrapping ContextWrappers), or null when there is none.
 */
fun Context.findActivity(): Activity? {
    var current: Context? = this
    while (current != null) {
        if (current is Activity) {
            return current
        }
        current = (current as? ContextWrapper)?.baseContext
    }
    return null
}
