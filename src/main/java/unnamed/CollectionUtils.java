package unnamed;

import java.util.List;

public final class CollectionUtils {

    /**
     * Returns a list containing only the specified object.
     */
    public static List singletonList(Object obj) {
        // An Object[] passed as obj stays a single element here rather than being spread into
        // several.
        return kotlin.collections.CollectionsKt.listOf(new Object[]{obj});
    }
}
