/*
 * Extends FdLeakListener and IBaseListener with a string query over an int range and a one-value
 * change notification.
 */
package unnamed;

import com.tencent.rmonitor.base.plugin.listener.IBaseListener;

import java.util.ArrayList;

public interface RangeQueryListener extends FdLeakListener, IBaseListener {
    ArrayList<String> queryRange(int start, int end);

    void onRangeChanged(int value);
}
