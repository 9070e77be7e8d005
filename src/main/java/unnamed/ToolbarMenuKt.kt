/*
 * Shows the text toolbar menu over the given rect, forwarding the optional copy, paste, cut and
 * select-all callbacks in that order, with absent callbacks passed as null.
 */
package unnamed

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.platform.TextToolbar

internal fun showMenu(
    toolbar: TextToolbar,
    rect: Rect,
    onCopyRequested: (() -> Unit)? = null,
    onPasteRequested: (() -> Unit)? = null,
    onCutRequested: (() -> Unit)? = null,
    onSelectAllRequested: (() -> Unit)? = null
) = toolbar.showMenu(
    rect,
    onCopyRequested,
    onPasteRequested,
    onCutRequested,
    onSelectAllRequested
)
