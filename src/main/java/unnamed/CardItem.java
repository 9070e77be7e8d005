package unnamed;

import com.zallalia.android.lib.adapter.CardBaseHolder;

/**
 * One row of a card list: the layout it is drawn with and the holder class that binds it. Subclasses
 * name these under any of the getters below; each falls through to the next, so the adapter gets
 * the subclass's value from getLayoutId and getHolderClass. id, title and subtitle label a section.
 */
public class CardItem {
    public String id = "";
    public String title = "";
    public String subtitle = "";

    public int getLayoutId() {
        return getLayoutResId();
    }

    public int getLayoutResId() {
        return getLayoutRes();
    }

    public int getLayoutRes() {
        return 0;
    }

    public Class<? extends CardBaseHolder> getHolderClass() {
        return getViewHolderClass();
    }

    public Class<? extends CardBaseHolder> getViewHolderClass() {
        return null;
    }

    @Override
    public String toString() {
        return "CardItem{id='" + id + "', title='" + title + "', subtitle='" + subtitle + "'}";
    }
}
