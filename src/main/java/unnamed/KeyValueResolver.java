/*
 * Callback contract turning an integer id and a string value into a string.
 */
package unnamed;

public interface KeyValueResolver {

    String resolve(Integer id, String value);
}
