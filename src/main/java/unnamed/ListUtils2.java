/*
 * Wraps one element in an unmodifiable single-item list via ImmutableLists.
 */
package unnamed;

import java.util.List;

public final class ListUtils2 {

  public static List toList(Object element) {
    return ImmutableLists.unmodifiableListOf(new Object[]{element});
  }

}
