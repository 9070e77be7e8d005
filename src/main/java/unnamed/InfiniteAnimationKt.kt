package unnamed

import androidx.compose.ui.platform.InfiniteAnimationPolicy
import kotlin.coroutines.CoroutineContext

/**
 * Returns the [CoroutineContext.Key] under which an [InfiniteAnimationPolicy] is stored.
 */
fun policyKey(policy: InfiniteAnimationPolicy): CoroutineContext.Key<*> = InfiniteAnimationPolicy.Key
