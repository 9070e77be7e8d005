/*
 * Static factories that return Android ArrayMap and ArraySet instances typed as plain Map and Set,
 * so callers depend only on the java.util interfaces.
 */
package unnamed;

import android.util.ArrayMap;
import android.util.ArraySet;

import java.util.Map;
import java.util.Set;

public final class CollectionFactory {

    public static <K, V> Map<K, V> newArrayMap() {
        return new ArrayMap<>();
    }

    public static <K, V> Map<K, V> newArrayMapWithCapacity(int i) {
        // The capacity only presizes the backing arrays; the map still grows past it.
        return new ArrayMap<>(i);
    }

    public static <E> Set<E> newArraySet() {
        return new ArraySet<>();
    }

    public static <E> Set<E> newArraySetWithCapacity(int i) {
        return new ArraySet<>(i);
    }
}
