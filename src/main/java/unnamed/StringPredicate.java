/*
 * A single-method check that accepts or rejects a string.
 */
package unnamed;

public interface StringPredicate {
    boolean test(String string);
}
