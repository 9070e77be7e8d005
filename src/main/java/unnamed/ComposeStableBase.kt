/*
 * Declares a sealed Contract base, so every subclass must sit in this same package and module.
 */
package unnamed

sealed class ComposeStableBase : Contract
