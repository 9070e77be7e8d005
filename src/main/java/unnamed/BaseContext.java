/*
 * Keeps a registry that maps a requested type to an implementation class and lazily builds one
 * shared instance per type. register must record the mapping first. getInstance then creates the
 * object through its public no-argument constructor, passes it through the subclass's wrap, and
 * caches the result behind a WeakReference keyed by class name, so a collected instance is rebuilt
 * on the next call.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;

public abstract class BaseContext {

    private Object lock = new Object();

    private ConcurrentHashMap<String, WeakReference<Object>> instances = new ConcurrentHashMap<>();

    private ConcurrentHashMap<Class<?>, Class<?>> implementations = new ConcurrentHashMap<>();

    // Returns the cached instance, creating and weakly caching it from the registered implementation when absent.
    public <T> T getInstance(Class<T> clazz){
        String key=clazz.getName();
        // Lock-free fast path; the cache is checked again under the lock so that callers racing on
        // a miss build only one instance.
        WeakReference<Object> ref = instances.get(clazz.getName());
        if(ref!=null && ref.get()!=null){
            return (T)ref.get();
        }
        synchronized(lock){
            ref = instances.get(key);
            if(ref!=null && ref.get()!=null){
                return (T)ref.get();
            }

            // With no registered implementation, imp is null, the resulting exception is caught
            // and logged, and null is returned.
            Class<?> imp=implementations.get(clazz);
            try{
                Constructor<?> constructor=imp.getConstructor();
                Object instance=constructor.newInstance();
                instance=wrap(clazz,instance);
                WeakReference<Object> wk=new WeakReference<>(instance);
                instances.put(key,wk);
                return (T) instance;
            }catch(Throwable e){
                GathererLog.logError(e.getMessage());
                return null;
            }
        }
    }

    public ConcurrentHashMap<Class<?>, Class<?>> getImplementations() {
        return implementations;
    }

    public <T> void register(Class<T> type, Class<?> implementation){
        // putIfAbsent keeps the first registered implementation; a later one for the same type
        // leaves the map unchanged and only logs a warning.
        if(this.implementations.putIfAbsent(type,implementation)!=null){
            GathererLog.logWarn("BaseContext Overrides implementation: "+type.getName());
        }
    }

    protected abstract Object wrap(Class<?> clazz,Object instance);
}
