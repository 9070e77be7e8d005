/*
 * Bitwise and, or, xor and inv for Byte and Short: each widens to Int, operates there, then
 * truncates back. The Suppress grants access to the internal InlineOnly annotation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.SinceKotlin
import kotlin.internal.InlineOnly

/**
 * Truncating drops the sign-extended high bits, so the result matches the raw byte bits: -16
 * (0xF0) and 60 (0x3C) gives 48 (0x30).
 */
@SinceKotlin("1.1")
@InlineOnly
public inline infix fun Byte.and(other: Byte): Byte = (this.toInt() and other.toInt()).toByte()

@SinceKotlin("1.1")
@InlineOnly
public inline infix fun Short.and(other: Short): Short = (this.toInt() and other.toInt()).toShort()

/**
 * 15.inv() gives Int -16, which fits in a Byte, so the result is -16.
 */
@SinceKotlin("1.1")
@InlineOnly
public inline fun Byte.inv(): Byte = (this.toInt().inv()).toByte()

@SinceKotlin("1.1")
@InlineOnly
public inline fun Short.inv(): Short = (this.toInt().inv()).toShort()

@SinceKotlin("1.1")
@InlineOnly
public inline infix fun Byte.or(other: Byte): Byte = (this.toInt() or other.toInt()).toByte()

@SinceKotlin("1.1")
@InlineOnly
public inline infix fun Short.or(other: Short): Short = (this.toInt() or other.toInt()).toShort()

@SinceKotlin("1.1")
@InlineOnly
public inline infix fun Byte.xor(other: Byte): Byte = (this.toInt() xor other.toInt()).toByte()

@SinceKotlin("1.1")
@InlineOnly
public inline infix fun Short.xor(other: Short): Short = (this.toInt() xor other.toInt()).toShort()
