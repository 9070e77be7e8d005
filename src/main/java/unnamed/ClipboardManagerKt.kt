/*
 * Extension helpers on Compose's ClipboardManager: getClip always yields null, setClip does
 * nothing, nativeClipboard throws, and hasText is true only for non-null, non-empty text.
 */
package unnamed

import androidx.compose.ui.platform.ClipEntry
import androidx.compose.ui.platform.ClipboardManager

fun ClipboardManager.getClip(): ClipEntry? = null

val ClipboardManager.nativeClipboard: android.content.ClipboardManager
    get() = throw UnsupportedOperationException("This platform does not offer a native Clipboard")

fun ClipboardManager.hasText(): Boolean {
    val text = getText()
    return text != null && text.length > 0
}

fun ClipboardManager.setClip(clipEntry: ClipEntry?) {}
