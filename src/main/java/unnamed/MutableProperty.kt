package unnamed

public interface MutableProperty<T, V> : ReceiverProperty<T, V>, SettableProperty<V> {
    public val setter: MutablePropertySetter<T, V>

    public fun set(receiver: T, value: V)

    /**
     * The setter takes the receiver and the value and returns Unit.
     */
    public interface MutablePropertySetter<T, V> : SettableProperty.Setter<V>,
        BinaryFunction<T, V, Unit>
}
