/*
 * Pairs an event object with its SubscriberMethodInfo, plus an active flag that starts true and
 * can be switched off later.
 */
package unnamed;

public class Payload {
    final Object payload;
    final SubscriberMethodInfo listener;
    /**
     * Volatile so a change made on one thread is seen by threads that read isActive.
     */
    volatile boolean active;

    public Payload(Object payload, SubscriberMethodInfo listener) {
        this.payload = payload;
        this.listener = listener;
        this.active = true;
    }

    public Object getPayload() {
        return payload;
    }

    public SubscriberMethodInfo getListener() {
        return listener;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
