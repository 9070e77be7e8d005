/*
 * Wraps any single object in a list built from a one-element array.
 */
package unnamed;

import java.util.List;

public final class ListWrapper {
    public static List toList(Object obj) {
        return ImmutableLists.unmodifiableListOf(new Object[]{obj});
    }
}
