/*
 * Lazily flattens a sequence. Each source element goes through transformer, the result goes
 * through the iterator function, and the items of those inner iterators are yielded in order.
 * Every call to iterator() starts a fresh pass with its own source iterator and current inner
 * iterator.
 */
package unnamed

class FlatMapSequence<T, R, E>(
    private val sequence: Sequence<T>,
    private val transformer: (T) -> R,
    private val iterator: (R) -> Iterator<E>
) :
    Sequence<E> {
    override fun iterator(): Iterator<E> = object : Iterator<E> {
        val iterator = sequence.iterator()
        var itemIterator: Iterator<E>? = null

        // this method always keeps iterator to an item, that hasNext == true, or sets it to null
        private fun ensureItemIterator(): Boolean {
            if (itemIterator?.hasNext() == false)
                itemIterator = null

            while (itemIterator == null) {
                if (!iterator.hasNext())
                    return false
                else {
                    val element = iterator.next()
                    val nextItemIterator = this@FlatMapSequence.iterator(transformer(element))
                    // Empty inner iterators are skipped here; e.g. inners [], [a] yield just a.
                    if (nextItemIterator.hasNext()) {
                        itemIterator = nextItemIterator
                        return true
                    }
                }
            }

            return true
        }

        override fun hasNext(): Boolean = ensureItemIterator()

        override fun next(): E {
            if (!ensureItemIterator()) throw NoSuchElementException()
            return itemIterator!!.next()
        }
    }
}
