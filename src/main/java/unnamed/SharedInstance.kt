/*
 * Declares a stateless singleton with no members, usable only by identity.
 */
package unnamed

object SharedInstance
