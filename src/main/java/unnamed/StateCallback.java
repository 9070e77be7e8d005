/*
 * Contract for selection and expansion state per item position. Callers hand over concurrent maps
 * keyed by position and then query or set single items.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

public interface StateCallback {
    public void setSelectionMap(ConcurrentHashMap<Integer, Boolean> selectionMap);

    public boolean isSelected(int position);

    public void setExpandMap(ConcurrentHashMap<Integer, Boolean> expandMap);

    public boolean isExpanded(int position);

    public void setItemSelected(ServiceConfig config, boolean selected);
}
