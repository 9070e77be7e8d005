/*
 * Singleton service registry built on BaseContext. The static helpers forward to INSTANCE, and
 * wrap attaches the stored Context to each object passed to it. init must run first; until then,
 * or once the weakly held Context has been collected, wrap returns null.
 */
package unnamed;

import android.content.Context;

import java.lang.ref.WeakReference;

public class ServiceRegistry extends BaseContext {
    public static final ServiceRegistry INSTANCE = new ServiceRegistry();

    private WeakReference<Context> contextRef;
    private String processName;
    private ItemStore handler;

    public static <T> T getService(Class<T> clazz) {
        return INSTANCE.getInstance(clazz);
    }

    public static <T> void registerService(Class<T> iface, Class<?> impl) {
        INSTANCE.register(iface, impl);
    }

    @Override
    protected Object wrap(Class<?> clazz, Object o) {
        if (contextRef == null || contextRef.get() == null) {
            return null;
        } else {
            ((ContextInjector) o).attachContext(contextRef.get());
            return o;
        }
    }

    public String getProcessName() {
        return processName;
    }

    public void init(ServiceConfig config) {
        // The Context is held weakly, so the registry does not keep it alive.
        contextRef = new WeakReference<Context>(config.getContext());
        processName =config.getLabel();
        GathererLog.setSink(config.getProcessor());
        handler = config.getPolicy();
        handler.attachContext(config.getContext());
        registerService(NamedTimestamp.class, NamedTimestampImpl.class);
    }

    public ItemStore getHandler() {
        return handler;
    }
}
