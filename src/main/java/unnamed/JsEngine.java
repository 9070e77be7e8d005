/*
 * Defines the contract of a JavaScript engine host. It covers calling functions by name or running
 * scripts with argument arrays, with results delivered through JsValueCallback, and reading
 * properties through StringCallback. It also covers setting globals, a registry that maps names to
 * Component classes, lifecycle checks and close, and pluggable resource loading, logging and
 * scheduling.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.tencent.ams.hippo.quickjs.android.JSContext;
import com.tencent.ams.mosaic.jsengine.component.Component;

public interface JsEngine {
    @NonNull
    com.tencent.ams.mosaic.a getContext();

    JsBridge getBridge();

    /**
     * @param name     方法名
     * @param args     参数
     * @param callback 回调
     */
    void invokeAsync(String name, Object[] args, JsValueCallback callback);

    void invokeFunction(String name, Object[] args, JsValueCallback callback);


    void evaluateSync(com.tencent.ams.hippo.quickjs.android.i script, Object[] args, JsValueCallback callback);

    void evaluateAsync(com.tencent.ams.hippo.quickjs.android.i script, Object[] args, JsValueCallback callback);

    void callAsync(com.tencent.ams.hippo.quickjs.android.i script, Object[] args, JsValueCallback callback);

    void setGlobal(String name, Object value);

    void fetchProperty(Object object, String name, StringCallback callback);

    Class<? extends Component> getComponentType(String name);

    boolean isInitialized();

    boolean isClosed();

    void close();

    com.tencent.ams.hippo.quickjs.android.r toJsValue(Object object);

    JSContext getJsContext();

    void registerComponent(String name, Class<? extends Component> type);

    void replaceComponent(String name, Class<? extends Component> type);

    Class<? extends Component> getComponentClass(String name);

    void postDelayed(@NonNull Runnable r, long delayMillis);

    ResourceLoader getResourceLoader();

    void setResourceLoader(ResourceLoader resourceLoader);

    AdSdkConfig.Logger getLogger();

    void setLogger(AdSdkConfig.Logger logger);

    void setScheduler(AdSdkConfig.Scheduler scheduler);

    AdSdkConfig.Scheduler getScheduler();

    /**
     * Receives the outcome of a script or function call: onSuccess gets the script together with
     * the resulting value, while onFail gets only the script.
     */
    interface JsValueCallback {
        void onSuccess(com.tencent.ams.hippo.quickjs.android.i script, com.tencent.ams.hippo.quickjs.android.r value);

        void onFail(com.tencent.ams.hippo.quickjs.android.i script);
    }

    /**
     * Receives the outcome of fetchProperty: a String value on success, or a message on failure.
     */
    interface StringCallback {
        void onSuccess(String value);

        void onFail(String msg);
    }
}
