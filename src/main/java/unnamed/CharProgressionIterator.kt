/*
 * Walks chars from start toward finalElement by step, keeping the upcoming code as an Int and
 * ending after finalElement is returned.
 */
package unnamed

import java.util.NoSuchElementException

internal class CharProgressionIterator(start: Char, private val finalElement: Char, public val step: Int) : CharIterator() {
    private var hasNext: Boolean = if (step > 0) start <= finalElement else start >= finalElement
    private var next = if (hasNext) start.code else finalElement.code

    override fun hasNext(): Boolean = hasNext

    override fun nextChar(): Char {
        val value = next
        // Reaching finalElement clears hasNext, so a further call throws NoSuchElementException.
        if (value == finalElement.code) {
            if (!hasNext) throw NoSuchElementException()
            hasNext = false
        } else {
            next += step
        }
        return value.toChar()
    }
}
