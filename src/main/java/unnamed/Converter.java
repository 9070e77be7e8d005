/*
 * Generic single-method mapping from an input of type T to a result of type R.
 */
package unnamed;

public interface Converter<T, R> {
    R convert(T t);
}
