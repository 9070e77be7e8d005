@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import java.util.Optional
import kotlin.ExperimentalStdlibApi
import kotlin.SinceKotlin
import kotlin.WasExperimental

/**
 * Returns a sequence of the optional element, or an empty sequence if no item is present.
 */
@SinceKotlin("1.8")
@WasExperimental(ExperimentalStdlibApi::class)
public fun <T> Optional<out T>.toSequence(): Sequence<T> = if (isPresent) sequenceOf(get()) else emptySequence()

/**
 * Returns the value if present, or [defaultValue] otherwise.
 * 返回值（如果存在），否则返回值 [defaultValue]。
 */

@SinceKotlin("1.8")
@WasExperimental(ExperimentalStdlibApi::class)
inline fun <T> Optional<out T>.getOrDefault(defaultValue: T): T = if (isPresent) get() else defaultValue


/**
 * Returns the value if present, or the result of [defaultValue] function otherwise.
 * 返回值（如果存在），否则返回函数的结果 [defaultValue] 。
 */

@SinceKotlin("1.8")
@WasExperimental(ExperimentalStdlibApi::class)
inline fun <T> Optional<out T>.getOrElseLazy(defaultValue: () -> T): T =
    if (isPresent) get() else defaultValue()
/**
 * Returns the value if present, or `null`.
 */
@SinceKotlin("1.8")
@WasExperimental(ExperimentalStdlibApi::class)
public fun <T> Optional<T>.getOrNull(): T? = orElse(null)

/**
 * Appends the element, if it is present, to the given [destination].
 */
@SinceKotlin("1.8")
@WasExperimental(ExperimentalStdlibApi::class)
public fun <T, C : MutableCollection<in T>> Optional<T>.toCollection(destination: C): C {
    // Adds at most one element, and an empty Optional leaves destination unchanged. The result of
    // add is ignored, so a set that already holds the value is not treated as an error.
    if (isPresent) destination.add(get())
    // The same destination instance is returned, so the call can be chained or assigned.
    return destination
}

/**
 * Returns a list of the optional element, or an empty list if no item is present.
 */
@SinceKotlin("1.8")
@WasExperimental(ExperimentalStdlibApi::class)
public fun <T> Optional<out T>.toList(): List<T> = if (isPresent) listOf(get()) else emptyList()


/**
 * Returns a set of the optional element, or an empty set if no item is present.
 */
@SinceKotlin("1.8")
@WasExperimental(ExperimentalStdlibApi::class)
public fun <T> Optional<out T>.toSet(): Set<T> = if (isPresent) setOf(get()) else emptySet()
