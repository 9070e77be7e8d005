// Stand-in for the fusion ad SDK's one-value holder: set keeps a value, peek reads it, take waits for one,
// then reads and clears it.
package unnamed;

public class ValueHolder<T> {
    private T value;

    public synchronized void set(T v) {
        value = v;
        notifyAll();
    }

    public synchronized T peek() {
        return value;
    }

    public synchronized T take() throws InterruptedException {
        while (value == null) wait();
        T v = value;
        value = null;
        return v;
    }
}
