package unnamed

import android.content.Intent

/**
 * Holds the one listener for Intents that reach the open login page again (a login result coming
 * back from the sign-in app); notifyNewIntent hands such an Intent to it.
 */
object IntentCallbackHolder {
    private var listener: ((Intent) -> Unit)? = null

    fun addOnNewIntentListener(newIntentListener: (Intent) -> Unit) {
        listener = newIntentListener
    }

    fun removeOnNewIntentListener() {
        listener = null
    }

    fun notifyNewIntent(intent: Intent): Boolean {
        val current = listener ?: return false
        current.invoke(intent)
        return true
    }
}
