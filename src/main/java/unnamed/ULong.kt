/*
 * Implements an unsigned 64-bit integer as an inline value class over a signed Long, reading the
 * same bits as unsigned. Addition, subtraction, multiplication, increment, shifts and bitwise
 * operations act directly on the bits, because two's-complement results match unsigned results
 * modulo 2^64. Comparison, division and remainder go through java.lang.Long's unsigned helpers.
 * UByte, UShort and UInt operands are first widened with zero extension, and then the ULong
 * overload does the work. Ranges convert both ends to the standard kotlin.ULong and reuse the
 * library's ULongRange.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.ExperimentalStdlibApi
import kotlin.ExperimentalUnsignedTypes
import kotlin.SinceKotlin
import kotlin.WasExperimental
import kotlin.jvm.JvmInline

// Unsigned 64-bit integer whose bits are stored in a signed Long.
@JvmInline
@SinceKotlin("1.5")
@WasExperimental(ExperimentalUnsignedTypes::class)
public value class ULong
/**
 * Takes raw bits: a negative data is a value of 2^63 or more, so data -1 is 2^64 − 1.
 */
@PublishedApi
@kotlin.internal.IntrinsicConstEvaluation
internal constructor(
    @PublishedApi
    internal val data: Long,
) : Comparable<ULong> {

    // UByte.toLong zero-extends to 0..255, so the widened bits are non-negative and compare
    // correctly.
    @kotlin.internal.InlineOnly
    public inline operator fun compareTo(other: UByte): Int =
        java.lang.Long.compareUnsigned(this.data, ULong(other.toLong()).data)

    @kotlin.internal.InlineOnly
    public inline operator fun compareTo(other: UShort): Int =
        java.lang.Long.compareUnsigned(this.data, ULong(other.toLong()).data)

    // toULong zero-extends, so UInt 0xFFFFFFFF becomes 4294967295 rather than -1.
    @kotlin.internal.InlineOnly
    public inline operator fun compareTo(other: UInt): Int =
        java.lang.Long.compareUnsigned(this.data, other.toULong().data)

    @kotlin.internal.InlineOnly
    @Suppress("OVERRIDE_BY_INLINE")
    public override inline operator fun compareTo(other: ULong): Int = ulongCompare(this.data, other.data)

    @kotlin.internal.InlineOnly
    public inline operator fun plus(other: UByte): ULong = this.plus(ULong(other.toLong()))

    @kotlin.internal.InlineOnly
    public inline operator fun plus(other: UShort): ULong = this.plus(ULong(other.toLong()))

    @kotlin.internal.InlineOnly
    public inline operator fun plus(other: UInt): ULong = this.plus(other.toULong())

    // Long addition wraps modulo 2^64, which is the unsigned overflow rule: MAX_VALUE + 1 gives
    // data 0.
    @kotlin.internal.InlineOnly
    public inline operator fun plus(other: ULong): ULong = ULong(this.data + other.data)

    @kotlin.internal.InlineOnly
    public inline operator fun minus(other: UByte): ULong = this.minus(ULong(other.toLong()))

    @kotlin.internal.InlineOnly
    public inline operator fun minus(other: UShort): ULong = this.minus(ULong(other.toLong()))

    @kotlin.internal.InlineOnly
    public inline operator fun minus(other: UInt): ULong = this.minus(other.toULong())

    // Subtraction wraps the same way: 0 minus 1 yields data -1, which is MAX_VALUE.
    @kotlin.internal.InlineOnly
    public inline operator fun minus(other: ULong): ULong = ULong(this.data - other.data)

    @kotlin.internal.InlineOnly
    public inline operator fun times(other: UByte): ULong = this.times(ULong(other.toLong()))

    @kotlin.internal.InlineOnly
    public inline operator fun times(other: UShort): ULong = this.times(ULong(other.toLong()))

    @kotlin.internal.InlineOnly
    public inline operator fun times(other: UInt): ULong = this.times(other.toULong())

    // The low 64 bits of a product are the same for signed and unsigned operands, so a signed
    // multiply is enough.
    @kotlin.internal.InlineOnly
    public inline operator fun times(other: ULong): ULong = ULong(this.data * other.data)

    @kotlin.internal.InlineOnly
    public inline operator fun div(other: UByte): ULong =
        ULong(java.lang.Long.divideUnsigned(this.data, ULong(other.toLong()).data))

    @kotlin.internal.InlineOnly
    public inline operator fun div(other: UShort): ULong =
        ULong(java.lang.Long.divideUnsigned(this.data, ULong(other.toLong()).data))

    @kotlin.internal.InlineOnly
    public inline operator fun div(other: UInt): ULong =
        ULong(java.lang.Long.divideUnsigned(this.data, other.toULong().data))

    // Signed division would treat data -2 as negative, so divideUnsigned is used: MAX_VALUE / 2
    // gives 2^63 − 1. A zero divisor throws ArithmeticException.
    @kotlin.internal.InlineOnly
    public inline operator fun div(other: ULong): ULong = ULong(java.lang.Long.divideUnsigned(this.data, other.data))

    @kotlin.internal.InlineOnly
    public inline operator fun rem(other: UByte): ULong =
        ULong(java.lang.Long.remainderUnsigned(this.data, ULong(other.toLong()).data))

    @kotlin.internal.InlineOnly
    public inline operator fun rem(other: UShort): ULong =
        ULong(java.lang.Long.remainderUnsigned(this.data, ULong(other.toLong()).data))

    @kotlin.internal.InlineOnly
    public inline operator fun rem(other: UInt): ULong =
        ULong(java.lang.Long.remainderUnsigned(this.data, other.toULong().data))

    // remainderUnsigned likewise treats both operands as unsigned, and a zero divisor throws
    // ArithmeticException.
    @kotlin.internal.InlineOnly
    public inline operator fun rem(other: ULong): ULong = ULong(java.lang.Long.remainderUnsigned(this.data, other.data))

    @kotlin.internal.InlineOnly
    public inline infix fun floorDiv(other: UByte): ULong = this.floorDiv(ULong(other.toLong()))

    @kotlin.internal.InlineOnly
    public inline infix fun floorDiv(other: UShort): ULong = this.floorDiv(ULong(other.toLong()))

    @kotlin.internal.InlineOnly
    public inline infix fun floorDiv(other: UInt): ULong = this.floorDiv(other.toULong())

    // With no negative values, truncating and flooring division agree, so floorDiv is plain div.
    @kotlin.internal.InlineOnly
    public inline infix fun floorDiv(other: ULong): ULong = this.div(other)

    // The result is always below the divisor, which is at most 255, so narrowing back to UByte
    // loses nothing.
    @kotlin.internal.InlineOnly
    public inline infix fun mod(other: UByte): UByte = this.mod(ULong(other.toLong())).toUByte()

    @kotlin.internal.InlineOnly
    public inline infix fun mod(other: UShort): UShort = this.mod(ULong(other.toLong())).toUShort()

    @kotlin.internal.InlineOnly
    public inline infix fun mod(other: UInt): UInt = this.mod(other.toULong()).toUInt()

    // Without negative operands, mod equals rem.
    @kotlin.internal.InlineOnly
    public inline infix fun mod(other: ULong): ULong = this.rem(other)

    // Increment wraps: MAX_VALUE.inc() gives 0, and dec on 0 gives MAX_VALUE.
    @kotlin.internal.InlineOnly
    public inline operator fun inc(): ULong = ULong(data.inc())

    @kotlin.internal.InlineOnly
    public inline operator fun dec(): ULong = ULong(data.dec())

    // Rebuilds both ends as the standard kotlin.ULong from the same bits, so the stdlib ULongRange
    // iterates them as unsigned.
    @kotlin.internal.InlineOnly
    public inline operator fun rangeTo(other: ULong): ULongRange = ULongRange(kotlin.ULong(this.data), kotlin.ULong(other.data))

    // Excludes the upper end; the stdlib until yields an empty range when other is MIN_VALUE.
    @SinceKotlin("1.9")
    @WasExperimental(ExperimentalStdlibApi::class)
    @kotlin.internal.InlineOnly
    public inline operator fun rangeUntil(other: ULong): ULongRange = kotlin.ULong(this.data) until kotlin.ULong(other.data)

    // Kotlin uses only the low six bits of bitCount, so a shift by 64 acts like a shift by 0.
    @kotlin.internal.InlineOnly
    public inline infix fun shl(bitCount: Int): ULong = ULong(data shl bitCount)

    // Logical (unsigned) shift: the sign bit is not propagated.
    @kotlin.internal.InlineOnly
    public inline infix fun shr(bitCount: Int): ULong = ULong(data ushr bitCount)

    // The bitwise operations combine the raw bits, which are the same whether they are read as
    // signed or unsigned.
    @kotlin.internal.InlineOnly
    public inline infix fun and(other: ULong): ULong = ULong(this.data and other.data)

    @kotlin.internal.InlineOnly
    public inline infix fun or(other: ULong): ULong = ULong(this.data or other.data)

    @kotlin.internal.InlineOnly
    public inline infix fun xor(other: ULong): ULong = ULong(this.data xor other.data)

    @kotlin.internal.InlineOnly
    public inline fun inv(): ULong = ULong(data.inv())

    // Narrowing keeps only the low bits, so MAX_VALUE.toInt() is -1.
    @kotlin.internal.InlineOnly
    public inline fun toByte(): Byte = data.toByte()

    @kotlin.internal.InlineOnly
    public inline fun toShort(): Short = data.toShort()

    @kotlin.internal.InlineOnly
    public inline fun toInt(): Int = data.toInt()

    // Returns the raw bits, which are negative for values of 2^63 or more.
    @kotlin.internal.InlineOnly
    public inline fun toLong(): Long = data

    // Keeps the low 8 bits: 300 becomes 44.
    @kotlin.internal.InlineOnly
    public inline fun toUByte(): UByte = UByte(data.toByte())

    @kotlin.internal.InlineOnly
    public inline fun toUShort(): UShort = UShort(data.toShort())

    @kotlin.internal.InlineOnly
    public inline fun toUInt(): UInt = UInt(data.toInt())

    @kotlin.internal.InlineOnly
    public inline fun toULong(): ULong = this

    // Converts through Double first, not straight from the bits.
    @kotlin.internal.InlineOnly
    public inline fun toFloat(): Float = this.toDouble().toFloat()

    @kotlin.internal.InlineOnly
    public inline fun toDouble(): Double = ulongToDouble(data)

    public override fun toString(): String = ulongToString(data)

    public companion object {

        // MIN_VALUE is all zero bits. MAX_VALUE uses -1, whose all-ones pattern reads as
        // 18446744073709551615 when unsigned.
        public val MIN_VALUE: ULong = ULong(0)

        public val MAX_VALUE: ULong = ULong(-1)

        // 64 bits / 8 = 8 bytes.
        public const val SIZE_BYTES: Int = (Long.SIZE_BITS / Byte.SIZE_BITS)

        public const val SIZE_BITS: Int = Long.SIZE_BITS
    }

}
