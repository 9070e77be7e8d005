/*
 * Keeps current set to one of two interval values, depending on whether the app is in the
 * foreground or background. The constructor value holds until the first lifecycle event arrives
 * after start registers the callback. After stop unregisters it, current no longer changes.
 */
package unnamed;

import com.tencent.rmonitor.common.lifecycle.LifecycleCallback;

public class LifecycleIntervalHolder extends LifecycleCallbacksAdapter {

    private final long foreground;

    private final long background;

    private long current;

    public LifecycleIntervalHolder(long current, long foreground, long background) {
        this.current = current;
        this.foreground = foreground;
        this.background = background;
    }

    public long getCurrent() {
        return current;
    }

    public void start() {
        LifecycleCallback.register(this);
    }

    @Override
    public void onBackground() {
        current = background;
    }

    @Override
    public void onForeground() {
        current = foreground;
    }

    public void stop() {
        LifecycleCallback.unRegister(this);
    }
}
