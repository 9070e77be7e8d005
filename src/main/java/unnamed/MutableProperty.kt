/*
 * Describes a property that is read from a receiver and can also be written on that receiver.
 */
package unnamed

import kotlin.jvm.functions.Function2
import kotlin.reflect.KMutableProperty
import kotlin.reflect.KProperty1

public interface MutableProperty<T, V> : KProperty1<T, V>, KMutableProperty<V> {
    public override val setter: MutablePropertySetter<T, V>

    public fun set(receiver: T, value: V)

    /**
     * Callable as setter(receiver, value), returning Unit.
     */
    public interface MutablePropertySetter<T, V> : KMutableProperty.Setter<V>,
        Function2<T, V, Unit>
}
