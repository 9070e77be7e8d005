/*
 * Finds the last element an Int or Long progression actually reaches, comparing values as unsigned
 * bit patterns. A zero step throws IllegalArgumentException.
 */
package unnamed

import kotlin.PublishedApi
import kotlin.SinceKotlin

/**
 * Returns (a mod c minus b mod c) mod c in unsigned arithmetic. For a=10, b=3, c=4 it computes 2
 * minus 3, which wraps, so c is added back to give 3.
 */
private fun unsignedDifferenceInt(a: Int, b: Int, c: Int): Int {
  val aRem = a.toUInt().mod(c.toUInt())
  val bRem = b.toUInt().mod(c.toUInt())
  val res = aRem - bRem
  return (if (aRem < bRem) res + c.toUInt() else res).toInt()
}

private fun unsignedDifferenceLong(a: Long, b: Long, c: Long): Long {
  val aRem = a.toULong().mod(c.toULong())
  val bRem = b.toULong().mod(c.toULong())
  val res = aRem - bRem
  return (if (aRem < bRem) res + c.toULong() else res).toLong()
}

@PublishedApi
@SinceKotlin("1.3")
internal fun getProgressionLastElementLong(start: Long, end: Long, step: Long): Long = when {
  step > 0 -> if (start.toULong() >= end.toULong()) end else end - unsignedDifferenceLong(end, start, step)
  step < 0 -> if (start.toULong() <= end.toULong()) end else end + unsignedDifferenceLong(start, end, -step)
  else -> throw IllegalArgumentException("Step is zero.")
}

@PublishedApi
@SinceKotlin("1.3")
internal fun getProgressionLastElement(start: Int, end: Int, step: Int): Int = when {
  // For start 0, end 10 and step 3, the difference is 1, so the last element is 9. If start is
  // already at or past end in unsigned order, end is returned unchanged.
  step > 0 -> if (start.toUInt() >= end.toUInt()) end else end - unsignedDifferenceInt(end, start, step)
  step < 0 -> if (start.toUInt() <= end.toUInt()) end else end + unsignedDifferenceInt(start, end, -step)
  else -> throw IllegalArgumentException("Step is zero.")
}
