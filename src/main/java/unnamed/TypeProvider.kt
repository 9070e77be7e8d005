package unnamed

import java.lang.reflect.Type

import kotlin.SinceKotlin

/**
 * A type that can expose its Java reflection representation.
 */
@SinceKotlin("1.4")
interface TypeProvider : gj1 {
    /**
     * The Java reflection representation of this type, or null if it is unavailable.
     */
    fun getJavaType(): Type?
}
