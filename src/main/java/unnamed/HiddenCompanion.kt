/*
 * Nothing outside this class can create an instance, because its only constructor is private.
 */
package unnamed

internal class HiddenCompanion private constructor()
