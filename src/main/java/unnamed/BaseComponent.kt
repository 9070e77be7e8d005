/*
 * A sealed root implementing Contract; its direct subclasses must share this package and module.
 */
package unnamed

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 1)
public sealed class BaseComponent : Contract
