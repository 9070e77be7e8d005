/*
 * mergeDelegate forwards its four arguments to merge, which ignores them and returns null for
 * every input.
 */
package unnamed

import androidx.compose.runtime.SnapshotMutationPolicy

internal object SnapshotMutationPolicyUtil {
    fun mergeDelegate(policy: SnapshotMutationPolicy<Any?>, previous: Any?, current: Any?, applied: Any?): Any? =
        merge(policy, previous, current, applied)

    fun merge(policy: SnapshotMutationPolicy<Any?>, previous: Any?, current: Any?, applied: Any?): Any? = null
}
