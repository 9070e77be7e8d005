/*
 * Has no members, and its private constructor stops instances from being created outside the
 * class.
 */
package unnamed;

public final class UtilityHolder {
  private UtilityHolder() {
  }
}
