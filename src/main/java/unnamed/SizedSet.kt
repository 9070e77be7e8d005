/*
 * Abstract set base that requires subclasses to implement add and size.
 */
package unnamed

import java.util.AbstractSet
import kotlin.SinceKotlin

@SinceKotlin("1.1")
abstract class SizedSet<E> protected constructor() : AbstractSet<E>() {
    abstract override fun add(element: E): Boolean

    abstract override val size: Int
}
