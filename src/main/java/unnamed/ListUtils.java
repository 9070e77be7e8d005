package unnamed;

import java.util.List;

public final class ListUtils {

  /**
   * Converts the given {@param object} to a list containing just the given {@param object}.
   */
  public static List asList(Object object) {
    // Wraps the one object in an array to build a one-element list.
    return ImmutableLists.unmodifiableListOf(new Object[]{object});
  }

  /** Whether the list is null or holds nothing. */
  public static boolean isEmpty(List<?> list) {
    return list == null || list.isEmpty();
  }
}
