/*
 * Yields only the first source element for each selected key, remembering every key seen for the
 * iterator's whole life.
 */
package unnamed

internal class DistinctByKeyIterator<T, K>(
    private val source: Iterator<T>,
    private val keySelector: (T) -> K
) : AbstractIterator<T>() {
    private val seen = HashSet<K>()
    override fun computeNext() {
        while (source.hasNext()) {
            val taken = source.next()
            val key = keySelector(taken)
            // add returns false for a key already seen, so later duplicates are skipped; e.g. keys
            // a, b, a yield only the first two elements.
            if (seen.add(key)) {
                setNext(taken)
                return
            }
        }
        done()
    }
}
