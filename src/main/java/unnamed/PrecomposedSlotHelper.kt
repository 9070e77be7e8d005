/*
 * Extension functions on SubcomposeLayoutState.PrecomposedSlotHandle, exposed to Java as static
 * methods of PrecomposedSlotHelper, that ignore their arguments, return 0 or nothing, and never
 * invoke content.
 */
@file:JvmName("PrecomposedSlotHelper")

package unnamed

import androidx.compose.ui.layout.SubcomposeLayoutState

// No-op defaults for SubcomposeLayoutState.PrecomposedSlotHandle members.
fun SubcomposeLayoutState.PrecomposedSlotHandle.getPrecomposedCount(): Int = 0

fun SubcomposeLayoutState.PrecomposedSlotHandle.setPrecomposedSlot(index: Int, value: Long) {}

fun SubcomposeLayoutState.PrecomposedSlotHandle.composePrecomposed(
    args: Any?,
    content: (Any?) -> Any?,
) {
}
