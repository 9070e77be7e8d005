/*
 * Holds a JVM-static release call for DrawModifierNode that performs no work.
 */
package unnamed

import androidx.compose.ui.node.DrawModifierNode

object DrawModifierUtil {
    
    /**
     * 空实现
     */
    @JvmStatic
    fun release(node: DrawModifierNode) {
    }
}
