// Stand-in for the AMS dynamic-ad engine (com.tencent.ams.dsdk.core.DKEngine): a whole JS engine, so a plain stand-in that creates no view and says so.
package com.tencent.ams.dsdk.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.ams.dsdk.event.DKMethodHandler;

import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class DKEngine {
    /** createView result: there is no template engine here. */
    public static final int ERROR_NO_ENGINE = -1;

    protected final CopyOnWriteArrayList<DKMethodHandler> methodHandlers = new CopyOnWriteArrayList<>();
    protected DKCustomAbilityProvider customAbilityProvider;
    protected boolean destroyed;

    public void registerMethodHandler(DKMethodHandler handler) {
        if (handler != null) {
            methodHandlers.addIfAbsent(handler);
        }
    }

    public void unregisterMethodHandler(DKMethodHandler handler) {
        methodHandlers.remove(handler);
    }

    public void setCustomAbilityProvider(DKCustomAbilityProvider provider) {
        customAbilityProvider = provider;
    }

    /** No template engine here: the listener hears the start and then the failure. */
    public void createView(CreateViewInfo info) {
        if (info == null || info.onViewCreateListener == null) {
            return;
        }
        info.onViewCreateListener.onViewCreateStart();
        info.onViewCreateListener.onViewInitializeError(ERROR_NO_ENGINE);
    }

    public void onDestroy() {
        destroyed = true;
        methodHandlers.clear();
        customAbilityProvider = null;
    }

    public static class CreateViewInfo {
        public Context context;
        public ViewGroup container;
        public Map<String, String> params;
        public OnViewCreateListener onViewCreateListener;
    }

    public interface OnViewCreateListener {
        void onViewCreateStart();

        /** True when the listener takes over adding the view (it then runs the runnable when ready). */
        boolean onInterceptViewCreate(View view, int result, Runnable runnable);

        void onViewCreate(View view, int result);

        void onViewInitializeError(int result);

        void onViewInitialized();

        void onViewLoadComplete();
    }
}
