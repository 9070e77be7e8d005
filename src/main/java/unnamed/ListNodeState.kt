@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")

package unnamed

import kotlinx.coroutines.NodeList

/**
 * Summary of the state of node in the list.
 */
public interface ListNodeState {
    /**
     * `true` when current node is active.
     */
    public val isActive: Boolean

    /**
     * May be null, so callers must check it before walking the list.
     */
    public val list: NodeList?
}
