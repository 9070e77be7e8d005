/*
 * Member-less singleton whose single instance carries no state or behaviour.
 */
package unnamed

import kotlin.SinceKotlin

@SinceKotlin("1.3")
object NoOpObject
