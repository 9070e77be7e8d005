/*
 * Base collection that re-declares size and add as abstract over java.util.AbstractCollection;
 * subclasses also supply iterator.
 */
package unnamed

import java.util.AbstractCollection

@SinceKotlin("1.1")
abstract class AbstractSizedCollection<E> protected constructor() : AbstractCollection<E>(), Collection<E> {
    public abstract override val size: Int
    public abstract override fun add(element: E): Boolean
}
