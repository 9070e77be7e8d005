/*
 * Supplies values for the "other" category by taking the map entry under key 10 and returning its
 * values, or null when that key is absent.
 */
package unnamed;

import java.util.Map;

public class CategoryFieldExtractor extends AbstractConfigSource<Map<Integer, CategoryConfig>> {
    @Override
    public String getCategory() {
        return "other";
    }

    @Override
    protected Map<String, Integer> extractValues(Map<Integer, CategoryConfig> map) {
        CategoryConfig categoryConfig = map.get(10);
        if (categoryConfig != null) {
            return categoryConfig.getValues();
        }
        return null;
    }
}
