/*
 * Callbacks for pause, resume, visibility and item updates, each given the Context only through a
 * WeakReference; the item update also carries a CopyOnWriteArrayList of MetricSample.
 */
package unnamed;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArrayList;

public interface ContextCallback {
    void onItemsUpdated(WeakReference<Context> weakReference, CopyOnWriteArrayList<MetricSample> copyOnWriteArrayList);

    void onPause(WeakReference<Context> weakReference);

    void onResume(WeakReference<Context> weakReference);

    void onVisibilityChanged(WeakReference<Context> weakReference, boolean visible);
}
