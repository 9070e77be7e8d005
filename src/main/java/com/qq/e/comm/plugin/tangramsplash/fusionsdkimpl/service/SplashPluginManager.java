/*
 * Lazily creates one manager that builds a list of service implementations, each paired with the
 * interface class it serves, and hands that list to AppContextHolder. The constructor also sets
 * console logging from the "enable_console_log" setting and registers a SplashEventHandlerCenter
 * with the event center. Both therefore happen on the first getInstance call, before register.
 * register uses a volatile flag and a double check so the list is passed only once. The manager
 * also holds an ADListener through a weak reference.
 */
package com.qq.e.comm.plugin.tangramsplash.fusionsdkimpl.service;

import android.util.Pair;

import com.qq.e.comm.adevent.ADListener;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.common.ConfigFileServiceImpl;
import com.qq.e.comm.plugin.common.DownloadServiceImpl;
import com.qq.e.comm.plugin.config.ConfigStoreImpl;
import com.qq.e.comm.plugin.tangramsplash.fusionsdkimpl.SplashEventHandlerCenter;
import com.qq.e.comm.plugin.tangramsplash.fusionsdkimpl.resource.ResourceDownloaderImpl;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppContextHolder;
import unnamed.AttributionService;
import unnamed.ConfigFileService;
import unnamed.ConfigStore;
import unnamed.DefaultMessageListener;
import unnamed.DefaultPluginService;
import unnamed.DownloadService;
import unnamed.Downloadable;
import unnamed.FusionAdLog;
import unnamed.MessageListener;
import unnamed.PluginService;
import unnamed.ResourceDownloader;
import unnamed.SplashResourceStore;
import unnamed.Transformer;

public class SplashPluginManager {
    /**
     * Volatile so the double-checked creation in getInstance never exposes a partly built
     * instance.
     */
    private static volatile SplashPluginManager instance;
    /**
     * Each pair keys an implementation by its interface class; the order of additions is the order
     * passed to registerServices.
     */
    private List<Pair<Class<? extends Downloadable>, Downloadable>> handlers = new ArrayList<>();
    private volatile boolean registered;
    private SplashTransformer splashHandler;
    private Attribution eventHandler;
    /**
     * A weak reference keeps the manager from holding the listener alive.
     */
    private WeakReference<ADListener> listenerRef;

    private SplashPluginManager() {
        // Logging is on only when the setting is exactly 1; a missing manager or settings object,
        // or the default of 0, turns it off.
        FusionAdLog.setEnabled(GDTADManager.getInstance() != null && GDTADManager.getInstance().getSM() != null
                && GDTADManager.getInstance().getSM().getInteger("enable_console_log", 0) == 1);
        handlers.add(new Pair<Class<? extends Downloadable>, Downloadable>(ConfigFileService.class, new ConfigFileServiceImpl()));
        handlers.add(new Pair<Class<? extends Downloadable>, Downloadable>(DownloadService.class, new DownloadServiceImpl()));
        handlers.add(new Pair<Class<? extends Downloadable>, Downloadable>(ConfigStore.class, new ConfigStoreImpl()));
        handlers.add(new Pair<Class<? extends Downloadable>, Downloadable>(ResourceDownloader.class, new ResourceDownloaderImpl()));
        // This runs on the first getInstance, so the event center gets its handler even if
        // register is never called.
        AppContextHolder.getInstance().getEventCenter().register(new SplashEventHandlerCenter());
        // Kept in a field as well as in the list; eventHandler below is kept the same way so
        // getEventHandler returns the registered object.
        splashHandler = new SplashTransformer();
        handlers.add(new Pair<Class<? extends Downloadable>, Downloadable>(Transformer.class, splashHandler));
        handlers.add(new Pair<Class<? extends Downloadable>, Downloadable>(SplashResourceStore.class, new SplashLoader()));
        handlers.add(new Pair<Class<? extends Downloadable>, Downloadable>(MessageListener.class, new DefaultMessageListener()));
        handlers.add(new Pair<Class<? extends Downloadable>, Downloadable>(PluginService.class, new DefaultPluginService()));
        eventHandler = new Attribution();
        handlers.add(new Pair<Class<? extends Downloadable>, Downloadable>(AttributionService.class, eventHandler));
    }

    public static SplashPluginManager getInstance() {
        // The unsynchronized check skips locking once the instance exists, and the second check
        // stops two racing threads from both constructing one.
        if (instance == null) {
            synchronized (SplashPluginManager.class) {
                if (instance == null) {
                    instance = new SplashPluginManager();
                }
            }
        }
        return instance;
    }

    public void register() {
        if (registered) return;
        // The flag is set inside the lock, so only the thread that flips it reaches
        // registerServices; later callers return at once, and a failing registerServices is not
        // retried.
        synchronized (SplashPluginManager.class) {
            if (registered) return;
            registered = true;
        }
        AppContextHolder.getInstance().registerServices(handlers);
    }

    public Attribution getEventHandler() {
        return eventHandler;
    }

    public ADListener getListener() {
        // Returns null when no listener was set, after clearListener, or once the listener has
        // been garbage collected.
        return listenerRef != null ? listenerRef.get() : null;
    }

    public void clearListener() {
        listenerRef = null;
    }

    public void setListener(ADListener listener) {
        // Passing null stores a reference to null, so getListener then returns null.
        listenerRef = new WeakReference<>(listener);
    }
}
