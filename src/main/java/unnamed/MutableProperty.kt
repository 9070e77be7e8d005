package unnamed

import kotlin.jvm.functions.Function2 as BinaryFunction
import kotlin.reflect.KMutableProperty as SettableProperty
import kotlin.reflect.KProperty1 as ReceiverProperty

public interface MutableProperty<T, V> : ReceiverProperty<T, V>, SettableProperty<V> {
    public override val setter: MutablePropertySetter<T, V>

    public fun set(receiver: T, value: V)

    /**
     * The setter takes the receiver and the value and returns Unit.
     */
    public interface MutablePropertySetter<T, V> : SettableProperty.Setter<V>,
        BinaryFunction<T, V, Unit>
}
