/*
 * Declares a member-less interface marked as available from Kotlin API version 1.3.
 */
package unnamed

@SinceKotlin("1.3")
public interface MarkerInterface
