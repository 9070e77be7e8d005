package unnamed

import java.util.NoSuchElementException

/**
 * An internal implementation of [LongIterator] that iterates over [first] to [last] inclusive with a step of [step].
 */

class LongProgressionIterator(first: Long, last: Long, val step: Long) : LongIterator() {
    private var next: Long = 0L
    private val last: Long = if (step == 0L) last.toLong() else
        last.toLong() - Math.floorMod(Math.floorMod(last, step) - Math.floorMod(first, step), step)
    private var hasNextValue: Boolean = if (step > 0) first <= last else first >= last

    init {
        // An empty progression parks next on last, so the first nextLong call takes the last
        // branch and throws.
        next = if (hasNextValue) first else this.last
    }

    override fun hasNext() = hasNextValue

    override fun nextLong(): Long {
        val value = next
        // Stopping on last rather than stepping past it keeps next from overflowing.
        if (value == last) {
            if (!hasNextValue) throw NoSuchElementException()
            hasNextValue = false
        } else {
            next += step
        }
        return value
    }
}
