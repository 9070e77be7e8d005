/*
 * Pointer-input node helpers: the enablement and sharing checks always report false, while cancel
 * and reset both just call the node's onCancelPointerInput.
 */
package unnamed

import androidx.compose.ui.node.PointerInputModifierNode

internal fun PointerInputModifierNode.isPointerInputEnabled(): Boolean = false

internal fun PointerInputModifierNode.cancelPointerInput() =
    onCancelPointerInput()

internal fun PointerInputModifierNode.resetPointerInput() =
    onCancelPointerInput()

internal fun PointerInputModifierNode.isSharingPointerEvents(): Boolean =
    false
