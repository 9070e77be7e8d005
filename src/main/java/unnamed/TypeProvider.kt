package unnamed

import kotlin.reflect.KType
import java.lang.reflect.Type

import kotlin.SinceKotlin

/**
 * A type that can expose its Java reflection representation.
 */
@SinceKotlin("1.4")
interface TypeProvider : KType {
    /**
     * The Java reflection representation of this type, or null if it is unavailable.
     */
    fun getJavaType(): Type?
}
