/*
 * Deprecated contract with one cancel() operation that takes nothing and returns nothing.
 */
package unnamed;

@Deprecated
public interface Cancelable {

  void cancel();
}
