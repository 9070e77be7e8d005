// Stand-in for the fusion ad SDK's interaction resources of a splash order.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class InteractiveResourceInfo {
    protected final List<LabeledItem> items = new ArrayList<>();

    public List<LabeledItem> getItems() {
        return items;
    }
}
