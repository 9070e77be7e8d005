/*
 * Holds the EventReporter shared by leak watchers and reports every watcher as enabled unless a
 * subclass overrides isEnabled.
 */
package unnamed;

public abstract class BaseLeakWatcher implements Controllable {

    protected final EventReporter config;


    public BaseLeakWatcher(EventReporter eventReporter) {
        this.config = eventReporter;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
