/*
 * Supplies the source named "dmabuf", returning the page map of the snapshot's category under key
 * 4, or null when that category is absent.
 */
package unnamed;

import java.util.Map;

public class DmaBufStatsSource extends AbstractConfigSource<Map<Integer, CategoryConfig>> {

    @Override
    public String getName() {
        return "dmabuf";
    }

    @Override
    protected Map<String, Integer> extractMap(Map<Integer, CategoryConfig> snapshot) {
        CategoryConfig dmabufManager = snapshot.get(4);
        return dmabufManager != null ? dmabufManager.getPages() : null;
    }
}
