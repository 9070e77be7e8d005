package unnamed

import kotlin.jvm.functions.Function0
import kotlin.SinceKotlin
import kotlin.reflect.KProperty

/**
 * A property whose value can be read without arguments.
 *
 * @param V the type of the value stored in the property.
 */
public interface Property<V : Any> : KProperty<V>, Function0<V> {

    /**
     * Returns the value of the property.
     */
    public fun get(): V

    /**
     * The return type is nullable, so callers must handle a null delegate.
     */
    @SinceKotlin("1.1")
    public fun getDelegate(): Any?

    public override val getter: Getter<V>

    /**
     * noOp has an empty body, so calling it changes no state.
     */
    public object Defaults {

        /**
         * Does nothing.
         */
        @JvmStatic
        public fun noOp() {}
    }
    /**
     * Getter of a [Property].
     *
     * @param V the type of the value the getter returns.
     */
    public interface Getter<V : Any> : KProperty.Getter<V>, Function0<V>
}
