/*
 * Maps service interfaces to implementation classes through the inherited BaseContext
 * registration, and registers four pairs when the class loads. initialize stores the caller's
 * Context weakly and passes the reporter and dependency to ConfigRegistry and ServiceRegistry. It
 * then indexes the InfoID-annotated methods by id. When an instance is resolved, wrap attaches the
 * stored context and returns a dynamic proxy of the requested interface backed by ProxyInvocation.
 */
package unnamed;

import android.content.Context;

import com.tencent.gathererga.core.internal.provider.InfoID;

import java.util.concurrent.ConcurrentHashMap;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;

public class ProviderRegistry extends BaseContext {

    private static final ProviderRegistry INSTANCE = new ProviderRegistry();

    private static final Map<Integer, ProviderMethod> annotatedMethods
            = new ConcurrentHashMap<>();

    /**
     * The context is held weakly, so getContext and wrap return null before initialize runs or
     * after the context is collected.
     */
    private static WeakReference<Context> contextRef;

    static {
        register2(AdDispatcher.class, com.tencent.gathererga.core.internal.provider.a.d.class);
        register2(AdRequester.class, LoggerImpl.class);
        register2(NetworkService.class, NetworkImpl.class);
        register2(RoutePlanner.class, PackageInfoProvider.class);
    }


    private ProviderRegistry() {
    }

    public static Context getContext() {
        if (contextRef != null && contextRef.get() != null) {
            return contextRef.get();
        }
        return null;
    }

    public static <T> T resolve(Class<T> cls) {
        return INSTANCE.getInstance(cls);
    }

    public static void initialize(ServiceConfig iDependency) {
        contextRef = new WeakReference<Context>(iDependency.getContext());
        ConfigRegistry.getInstance().setReporter(iDependency.getReporter());
        ServiceRegistry.INSTANCE.init(iDependency);
        scanAnnotations();
    }

    public static <T> void register2(Class<T> cls, Class<?> cls2) {
        INSTANCE.register(cls, cls2);
    }

    // Indexes the methods of every registered implementation by their InfoID.
    @Deprecated
    private static void scanAnnotations() {
        // The index is cleared first, so a repeated initialize rebuilds it from the current
        // registrations.
        annotatedMethods.clear();

        for (Class<?> providerClass : INSTANCE.getImplementations().keySet()) {
            for (Method method
                    : INSTANCE.getImplementations().get(providerClass).getMethods()) {
                InfoID uidAno = null;
                try {
                    // A failure while reading the annotation is logged, and that method is then
                    // skipped.
                    uidAno = method.getAnnotation(InfoID.class);
                } catch (Throwable t) {
                    GathererLog.logError(t.getMessage());
                }
                if (uidAno == null) {
                    continue;
                }
                if (annotatedMethods.get(uidAno.id()) != null) {
                    ProviderMethod pre = annotatedMethods.get(uidAno.id());
                    return;
                }
                ProviderMethod pInfo = new ProviderMethod();
                pInfo.providerClass = providerClass;
                pInfo.method = method;
                pInfo.annotation = uidAno;
                annotatedMethods.put(uidAno.id(), pInfo);
            }
        }
    }


    @Override
    protected Object wrap(Class<?> cls, Object o) {
        // Without a live context no proxy is built and null is returned.
        if (contextRef == null || contextRef.get() == null) {
            return null;
        }

        // The implementation must implement ContextInjector, or this cast throws
        // ClassCastException.
        ContextInjector instance = (ContextInjector) o;
        instance.attachContext(contextRef.get());

        ProxyInvocation invocation = new ProxyInvocation(o);

        // The proxy implements only cls and is defined in the class loader of cls; its calls are
        // routed through ProxyInvocation to o.
        return Proxy.newProxyInstance(cls.getClassLoader(),
                new Class[]{cls},
                invocation);
    }

    /**
     * Records one indexed method: the interface key it was found under, the method itself and its
     * InfoID annotation.
     */
    static class ProviderMethod {
        Class<?> providerClass;
        Method method;
        InfoID annotation;
    }
}
