/*
 * Mutable box for one value of type T, null when built with the no-argument constructor.
 */
package unnamed;

public class ValueHolder2<T> {
    private T value;

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }

    public ValueHolder2() {}

    public ValueHolder2(T value) {
        this.value = value;
    }

}
