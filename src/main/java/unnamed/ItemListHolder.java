/*
 * Mutable holder for a list of LabeledItem; the setter keeps the caller's list reference, not a
 * copy.
 */
package unnamed;

import java.util.List;

public class ItemListHolder {
  List<LabeledItem> items;

  public List<LabeledItem> getItems() {
    return this.items;
  }

  public void setItems(List<LabeledItem> list) {
    this.items = list;
  }
}
