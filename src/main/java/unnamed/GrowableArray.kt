/*
 * Nullable slots held in an AtomicReferenceArray that grows when a write lands past its end. Reads
 * past the end return null. Growth copies the old slots into a larger array and replaces the
 * volatile reference.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReferenceArray
import kotlin.math.max

class GrowableArray<T>(initialLength: Int) {
    @Volatile
    private var array = AtomicReferenceArray<T?>(initialLength)

    fun size(): Int {
        return array.length()
    }

    operator fun get(index: Int): T? {
        val cur = array
        return if (index < cur.length()) cur[index] else null
    }

    operator fun set(index: Int, value: T?) {
        val cur = array
        val curCap = cur.length()
        if (index < curCap) {
            cur[index] = value
            return
        }
        // Worked example: with capacity 4, index 5 gives max(6, 8) = 8 and index 10 gives 11. With
        // initialLength 0 the doubled size is 0, so the result is index + 1.
        val newCap = max(index + 1, curCap * 2)
        val newArray = AtomicReferenceArray<T?>(newCap)
        for (i in 0 until curCap) newArray[i] = cur[i]
        newArray[index] = value
        array = newArray
    }
}
