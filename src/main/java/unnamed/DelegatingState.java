/*
 * Forwards the finished state, config and duration to an optional Task2 delegate that is set after
 * construction. With no delegate it reports finished with zero duration.
 */
package unnamed;

public class DelegatingState implements ConfigProvider {

    private Task2 delegate;

    @Override
    public boolean isFinished() {
        Task2 config = delegate;
        return config == null || config.isFinished();
    }

    @Override
    public Task2 getConfig() {
        return delegate;
    }

    @Override
    public long getDuration() {
        Timer config = delegate;
        return config == null ? 0L : config.getDuration();
    }

    public void setDelegate(Task2 delegate2) {
        delegate = delegate2;
    }
}
