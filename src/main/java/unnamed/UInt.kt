/*
 * Implements an unsigned 32-bit value as an inline wrapper around an Int, and does every operation
 * on the raw bits. Addition, subtraction, multiplication, increment and the bitwise operations use
 * ordinary Int arithmetic, which wraps modulo 2^32. Comparison, division and remainder use the
 * JDK's unsigned helpers. Operations that take a ULong first widen this value to a Long masked
 * with 0xFFFF_FFFF, so its bits are not sign-extended. The suppressions allow reading the internal
 * data fields of the standard unsigned types and calling their internal helpers.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.ExperimentalStdlibApi
import kotlin.ExperimentalUnsignedTypes
import kotlin.SinceKotlin
import kotlin.WasExperimental
import kotlin.jvm.JvmInline

/**
 * An unsigned 32-bit integer kept in the bits of an [Int].
 *
 * Smaller unsigned operands are widened by masking off their sign extension,
 * so plain [Int] arithmetic on the bits gives the unsigned result.
 */
@JvmInline
@SinceKotlin("1.5")
@WasExperimental(ExperimentalUnsignedTypes::class)
public value class UInt @PublishedApi internal constructor(@PublishedApi internal val data: Int) : Comparable<UInt> {

    public companion object {
        /** Bits of the smallest value, 0. */
        public const val MIN_VALUE: Int = 0

        /** Bits of the largest value, 4294967295. */
        public const val MAX_VALUE: Int = -1

        public const val SIZE_BYTES: Int = 4

        public const val SIZE_BITS: Int = 32
    }

    /**
     * Masking with 0xFF undoes the sign extension done by toInt, so a UByte with bits 0xFF
     * compares as 255 rather than as -1.
     */
    public inline operator fun compareTo(other: UByte): Int =
        java.lang.Integer.compareUnsigned(this.data, other.data.toInt() and 0xFF)

    public inline operator fun compareTo(other: UShort): Int =
        java.lang.Integer.compareUnsigned(this.data, other.data.toInt() and 0xFFFF)

    public override inline operator fun compareTo(other: UInt): Int = uintCompare(this.data, other.data)

    /**
     * Without the mask, the bits 0x8000_0000 would widen to a negative Long and compare as smaller
     * than small ULong values.
     */
    public inline operator fun compareTo(other: ULong): Int =
        java.lang.Long.compareUnsigned(this.data.toLong() and 0xFFFF_FFFFL, other.data)

    public inline operator fun plus(other: UByte): UInt = UInt(this.data + (other.data.toInt() and 0xFF))

    public inline operator fun plus(other: UShort): UInt = UInt(this.data + (other.data.toInt() and 0xFFFF))

    /**
     * Overflow wraps: 4294967295u (bits -1) plus 1u gives bits 0, which is 0u.
     */
    public inline operator fun plus(other: UInt): UInt = UInt(this.data + other.data)

    public inline operator fun plus(other: ULong): ULong = ULong((this.data.toLong() and 0xFFFF_FFFFL) + other.data)

    public inline operator fun minus(other: UByte): UInt = UInt(this.data - (other.data.toInt() and 0xFF))

    public inline operator fun minus(other: UShort): UInt = UInt(this.data - (other.data.toInt() and 0xFFFF))

    public inline operator fun minus(other: UInt): UInt = UInt(this.data - other.data)

    /**
     * The Long subtraction also wraps, so 1u minus 2uL gives 18446744073709551615.
     */
    public inline operator fun minus(other: ULong): ULong = ULong((this.data.toLong() and 0xFFFF_FFFFL) - other.data)

    public inline operator fun times(other: UByte): UInt = UInt(this.data * (other.data.toInt() and 0xFF))

    public inline operator fun times(other: UShort): UInt = UInt(this.data * (other.data.toInt() and 0xFFFF))

    public inline operator fun times(other: UInt): UInt = UInt(this.data * other.data)

    public inline operator fun times(other: ULong): ULong = ULong((this.data.toLong() and 0xFFFF_FFFFL) * other.data)

    /**
     * divideUnsigned throws ArithmeticException when the divisor is zero. The rem, floorDiv and
     * mod overloads behave the same way.
     */
    public inline operator fun div(other: UByte): UInt =
        UInt(java.lang.Integer.divideUnsigned(this.data, other.data.toInt() and 0xFF))

    public inline operator fun div(other: UShort): UInt =
        UInt(java.lang.Integer.divideUnsigned(this.data, other.data.toInt() and 0xFFFF))

    public inline operator fun div(other: UInt): UInt = UInt(java.lang.Integer.divideUnsigned(this.data, other.data))

    public inline operator fun div(other: ULong): ULong =
        ULong(java.lang.Long.divideUnsigned(this.data.toLong() and 0xFFFF_FFFFL, other.data))

    public inline operator fun rem(other: UByte): UInt =
        UInt(java.lang.Integer.remainderUnsigned(this.data, other.data.toInt() and 0xFF))

    public inline operator fun rem(other: UShort): UInt =
        UInt(java.lang.Integer.remainderUnsigned(this.data, other.data.toInt() and 0xFFFF))

    public inline operator fun rem(other: UInt): UInt = UInt(java.lang.Integer.remainderUnsigned(this.data, other.data))

    public inline operator fun rem(other: ULong): ULong =
        ULong(java.lang.Long.remainderUnsigned(this.data.toLong() and 0xFFFF_FFFFL, other.data))

    /**
     * Neither operand can be negative, so floor division gives the same result as truncating
     * division, and this overload repeats div.
     */
    public inline fun floorDiv(other: UByte): UInt =
        UInt(java.lang.Integer.divideUnsigned(this.data, other.data.toInt() and 0xFF))

    public inline fun floorDiv(other: UShort): UInt =
        UInt(java.lang.Integer.divideUnsigned(this.data, other.data.toInt() and 0xFFFF))

    public inline fun floorDiv(other: UInt): UInt = UInt(java.lang.Integer.divideUnsigned(this.data, other.data))

    public inline fun floorDiv(other: ULong): ULong =
        ULong(java.lang.Long.divideUnsigned(this.data.toLong() and 0xFFFF_FFFFL, other.data))

    /**
     * The remainder is always smaller than the UByte divisor, so narrowing it to Byte loses
     * nothing. For example, 300u mod 7 gives 6.
     */
    public inline fun mod(other: UByte): UByte =
        UByte(java.lang.Integer.remainderUnsigned(this.data, other.data.toInt() and 0xFF).toByte())

    public inline fun mod(other: UShort): UShort =
        UShort(java.lang.Integer.remainderUnsigned(this.data, other.data.toInt() and 0xFFFF).toShort())

    public inline fun mod(other: UInt): UInt = UInt(java.lang.Integer.remainderUnsigned(this.data, other.data))

    public inline fun mod(other: ULong): ULong =
        ULong(java.lang.Long.remainderUnsigned(this.data.toLong() and 0xFFFF_FFFFL, other.data))

    /**
     * Increment also wraps: bits -1 (4294967295) become 0.
     */
    public inline operator fun inc(): UInt = UInt(data + 1)

    public inline operator fun dec(): UInt = UInt(data - 1)

    /**
     * UIntRange is built from the standard kotlin.UInt, so the raw bits are rewrapped in that
     * type.
     */
    public inline operator fun rangeTo(other: UInt): UIntRange = UIntRange(kotlin.UInt(this.data), kotlin.UInt(other.data))

    @SinceKotlin("1.9")
    @WasExperimental(ExperimentalStdlibApi::class)
    public inline operator fun rangeUntil(other: UInt): UIntRange = kotlin.UInt(this.data) until kotlin.UInt(other.data)

    public inline infix fun shl(bitCount: Int): UInt = UInt(data shl bitCount)

    /**
     * Uses ushr so the vacated high bits fill with zeros. With shr, 0x8000_0000 shifted by 1 would
     * become 0xC000_0000, which is 3221225472 instead of 1073741824.
     */
    public inline infix fun shr(bitCount: Int): UInt = UInt(data ushr bitCount)

    public inline infix fun and(other: UInt): UInt = UInt(this.data and other.data)

    public inline infix fun or(other: UInt): UInt = UInt(this.data or other.data)

    public inline infix fun xor(other: UInt): UInt = UInt(this.data xor other.data)

    public inline fun inv(): UInt = UInt(data.inv())

    /**
     * Keeps only the low 8 bits, so 300u.toByte() gives 44.
     */
    public inline fun toByte(): Byte = data.toByte()

    public inline fun toShort(): Short = data.toShort()

    /**
     * Returns the bits unchanged, so any value above Int.MAX_VALUE comes back negative.
     */
    public inline fun toInt(): Int = data

    public inline fun toLong(): Long = data.toLong() and 0xFFFF_FFFFL

    public inline fun toUByte(): UByte = UByte(data.toByte())

    public inline fun toUShort(): UShort = UShort(data.toShort())

    public inline fun toUInt(): UInt = this

    public inline fun toULong(): ULong = ULong(data.toLong() and 0xFFFF_FFFFL)

    public inline fun toFloat(): Float = uintToDouble(data).toFloat()

    public inline fun toDouble(): Double = uintToDouble(data)

    /**
     * Masking into a Long prints the unsigned decimal value, so bits -1 print as 4294967295.
     */
    public override fun toString(): String = (data.toLong() and 0xFFFF_FFFFL).toString()

}
