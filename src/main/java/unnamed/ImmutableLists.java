/*
 * Copies an array into a fresh read-only list and throws NullPointerException at the first null
 * element, before anything is returned.
 */
package unnamed;

import java.util.Objects;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ImmutableLists {
    public static List unmodifiableListOf(Object[] items) {
        List al = new ArrayList(items.length);
        for (Object i : items) {
            Objects.requireNonNull(i);
            al.add(i);
        }
        // Wrapping a private copy means later writes to the array never show up in the list.
        return Collections.unmodifiableList(al);
    }
}
