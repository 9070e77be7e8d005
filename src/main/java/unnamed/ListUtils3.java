/*
 * Wraps one object in a single-element list built by ImmutableLists.unmodifiableListOf.
 */
package unnamed;

import java.util.List;

public final class ListUtils3 {
    public static List asList(Object object){
        return ImmutableLists.unmodifiableListOf(new Object[]{object});
    }
}
