/*
 * Sealed Contract base whose subclasses must share this package and module.
 */
package unnamed

sealed class StableBase : Contract
