/*
 * Holds a suspend block whose receiver is a DeepRecursiveScope over T and R.
 */
package unnamed

import kotlin.SinceKotlin

@SinceKotlin("1.7")
internal class RecursiveBlockHolder<T, R>(internal val block: suspend DeepRecursiveScope<T, R>.(T) -> R)
