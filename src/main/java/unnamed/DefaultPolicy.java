package unnamed;

import android.content.Context;
import android.util.SparseArray;

/** The policy used when the config names none: items and their payloads kept by position in memory. */
public class DefaultPolicy implements ItemStore {
    private final SparseArray<Object> items = new SparseArray<>();
    private final SparseArray<Object> payloads = new SparseArray<>();

    @Override
    public void attachContext(Context context) {
    }

    @Override
    public synchronized Object getItem(int index) {
        return items.get(index);
    }

    @Override
    public synchronized Object getPayload(int index) {
        return payloads.get(index);
    }

    /** A notified change keeps the new item as the payload of its position too. */
    @Override
    public synchronized void setItem(int index, Object item, boolean notify) {
        items.put(index, item);
        if (notify) {
            payloads.put(index, item);
        }
    }
}
