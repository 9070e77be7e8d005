/*
 * Static helpers for Java callers: one reads the shared keyboard modifier state held by
 * WindowInfoImpl, the other is an empty method.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.input.pointer.PointerKeyboardModifiers
import androidx.compose.ui.platform.WindowInfo
import androidx.compose.ui.platform.WindowInfoImpl

object WindowInfoUtils {

    /** Reads the global keyboard modifiers; [windowInfo] itself is not consulted. */
    @ExperimentalComposeUiApi
    @JvmStatic
    fun getKeyboardModifiers(windowInfo: WindowInfo): PointerKeyboardModifiers {
        // Returns whatever was last stored in the shared state, identical for every window.
        return WindowInfoImpl.GlobalKeyboardModifiers.value
    }

    /**
     * Does nothing.
     */
    @JvmStatic
    fun noOp() {}
}
