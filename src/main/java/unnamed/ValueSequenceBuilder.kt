package unnamed

import kotlin.coroutines.RestrictsSuspension
import kotlin.sequences.Sequence

/**
 * Scope of a restricted suspending block that builds a sequence by yielding values one at a time.
 */
@RestrictsSuspension
@SinceKotlin("1.3")
public abstract class ValueSequenceBuilder<in T> internal constructor() {
    /**
     * Yields a [value] to the `Iterator` being built.
     */
    public abstract suspend fun yieldValue(value: T)

    /**
     * Yields all remaining values of the [iterator] to the `Iterator` being built.
     */
    public abstract suspend fun yieldAllIterator(iterator: Iterator<T>)

    /**
     * Yields all values of the [sequence] to the `Iterator` being built.
     */
    public suspend fun yieldAllSequence(sequence: Sequence<T>) = yieldAllIterator(sequence.iterator())

    /**
     * Yields all [elements] to the `Iterator` being built; an empty collection yields nothing.
     */
    public suspend fun yieldAllIterable(elements: Iterable<T>) {
        // An empty Collection returns before an iterator is created. Other iterables, even empty
        // ones, go through yieldAllIterator.
        if (elements is Collection && elements.isEmpty()) return
        yieldAllIterator(elements.iterator())
    }
}
