/*
 * Both predicates ignore the node and always return false.
 */
package unnamed

import androidx.compose.ui.node.SemanticsModifierNode

fun isMergeSuppressed(node: SemanticsModifierNode):Boolean = false

fun isTraversalBoundary(node: SemanticsModifierNode):Boolean = false
