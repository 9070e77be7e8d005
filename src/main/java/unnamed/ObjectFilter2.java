/*
 * Two independent boolean checks, accepts and matches, on any object.
 */
package unnamed;

public interface ObjectFilter2 {
    boolean accepts(Object obj);

    boolean matches(Object obj);
}
