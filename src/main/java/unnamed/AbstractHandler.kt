/*
 * Sealed Contract implementation; every subclass must be declared in this package and module.
 */
package unnamed

sealed class AbstractHandler : Contract
