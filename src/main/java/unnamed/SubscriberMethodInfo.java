/*
 * Immutable record pairing a reflected Method with a ThreadMode and a subscriber class, all fixed
 * at construction.
 */
package unnamed;

import com.tencent.ams.fusion.service.event.ThreadMode;

import java.lang.reflect.Method;

public class SubscriberMethodInfo {
    private final Method method;
    private final Class<?> subscriberClass;
    private final ThreadMode threadMode;

    /**
     * The constructor takes threadMode before subscriberClass, unlike the field order, so check
     * argument order at call sites.
     */
    public SubscriberMethodInfo(Method method, ThreadMode threadMode, Class<?> subscriberClass) {
        this.method = method;
        this.threadMode = threadMode;
        this.subscriberClass = subscriberClass;
    }

    public Class<?> getSubscriberClass() {
        return this.subscriberClass;
    }

    public Method getMethod() {
        return this.method;
    }

    public ThreadMode getThreadMode() {
        return this.threadMode;
    }
}
