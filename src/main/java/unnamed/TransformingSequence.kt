package unnamed

import kotlin.sequences.Sequence

/**
 * A sequence which returns the results of applying the given [transformer] function
 * to the values in the underlying [sequence]
 */
public class TransformingSequence<T, R> constructor(
    private val sequence: Sequence<T>,
    private val transformer: (T) -> R
) : Sequence<R> {

    /**
     * Each call begins a new pass over the source; results are not cached.
     */
    public override fun iterator(): Iterator<R> = object : Iterator<R> {
        val iterator: Iterator<T> = sequence.iterator()
        override fun hasNext(): Boolean = iterator.hasNext()
        // transformer runs lazily, once per next call.
        override fun next(): R = transformer(iterator.next())
    }

    /**
     * Returns a sequence that flattens the iterators produced by [iterator] for each transformed value
     */
    public fun <E> flatMap(iterator: (R) -> Iterator<E>): Sequence<E> =
        FlatMapSequence(sequence, transformer, iterator)

}
