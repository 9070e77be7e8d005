/*
 * Declares an empty top-level function usable only from Kotlin API version 1.6, compiled into
 * class ApiVersionMarker.
 */
@file:JvmName("ApiVersionMarker")

package unnamed

@SinceKotlin("1.6")
fun markVersion16() {}
