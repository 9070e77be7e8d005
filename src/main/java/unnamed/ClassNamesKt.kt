/*
 * Inlines a read of the class's qualified name, which is null when the class has none.
 */
package unnamed

import kotlin.reflect.KClass

@Suppress("NOTHING_TO_INLINE")
internal inline fun KClass<*>.qualifiedNameOrNull() = this.qualifiedName
