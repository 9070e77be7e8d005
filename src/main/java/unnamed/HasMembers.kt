/*
 * Exposes a collection of Kotlin reflection callables through its members property.
 */
package unnamed

import kotlin.reflect.KCallable

internal interface HasMembers {
    public val members: Collection<KCallable<*>>
}
