package unnamed;

import java.util.Map;

/**
 * A source of per-category counts: names its category and picks that category's counts out of a
 * snapshot. Subclasses override one of the names of each member; the others hand on to it.
 */
public abstract class AbstractConfigSource<T> {
    public String getCategory() {
        return getClass().getSimpleName();
    }

    public String getName() {
        return getCategory();
    }

    public String getSourceType() {
        return getName();
    }

    protected Map<String, Integer> extractValues(T snapshot) {
        return null;
    }

    protected Map<String, Integer> extractMap(T snapshot) {
        return extractValues(snapshot);
    }

    protected Map<String, Integer> extractConfigMap(T snapshot) {
        return extractMap(snapshot);
    }
}
