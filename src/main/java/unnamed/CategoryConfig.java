package unnamed;

import java.util.HashMap;
import java.util.Map;

/** One category of a snapshot: its counts by name. */
public class CategoryConfig {
    private final Map<String, Integer> values = new HashMap<>();

    public Map<String, Integer> getValues() {
        return values;
    }

    public Map<String, Integer> getPages() {
        return values;
    }

    public Map<String, Integer> getConfigMap() {
        return values;
    }
}
