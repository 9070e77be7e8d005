/*
 * Central configuration hub for ad requests: it keeps listeners, suppliers and session settings,
 * hands value storage to ValueStore and request execution to TaskManager. start() runs once. It
 * sets the engine mode, registers a fixed chain of tasks, interceptors and a listener, and then
 * initializes CryptoConfig. The session tasks receive this manager and read settings back through
 * the package-private getters and notify methods. clientId, reportConfig, autoStart and the
 * context are read inside start(), so they must be set before it. Requests go through
 * engine.getCall(request) for enqueueing, attaching or reading results.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class AdSessionManager {
    /**
     * Runs the tasks registered in start(); applyLimits writes its connectTimeout and readTimeout
     * fields directly.
     */
    private final TaskManager engine;
    /**
     * Every value method below delegates to this store unchanged, except putIfValid, which screens
     * its arguments first.
     */
    private final ValueStore registry;

    // Callback interface for token updates
    public interface TokenListener {
        void onToken(String token);
    }

    private TokenListener tokenListener;
    private TaskEventListener resultListener;          // Event notification listener
    private SdkInfoProvider statusListener;
    public interface RequestInterceptor {
        AdRequest intercept(AdRequest request);
    }

    private RequestInterceptor requestInterceptor;
    private ErrorHandler errorListener;
    public interface SizeSupplier {
        int getSize();
    }

    public interface LimitSupplier {
        int getLimit();
    }

    private ReportTask.ReportConfig reportConfig;
    // Start state flag
    private AtomicBoolean started = new AtomicBoolean(false);
    private Context appContext;
    private SizeSupplier sizeProvider;
    private LimitSupplier countProvider;


    private String clientId;

    private String sessionId;
    private boolean filterEnabled = false;
    private String baseUrl;
    // Constructor
    public AdSessionManager(LogDelegate logger) {
        this.engine = new TaskManager(logger);
        this.registry = new ValueStore();
    }
    // Whether start() registers the report task
    private boolean autoStartEnabled = true;

    /**
     * Only 1..20000 inclusive is accepted; 0, negatives or 25000 are ignored and the engine keeps
     * its previous connectTimeout.
     */
    private void setConnectTimeout(int connectTimeout) {
        if (connectTimeout > 0 && connectTimeout <= 20000) {
            engine.connectTimeout = connectTimeout;
        }
    }

    /**
     * Same 1..20000 range check as setConnectTimeout, but the accepted value is written to
     * engine.readTimeout.
     */
    private void setWidthLimit(int widthLimit) {
        if (widthLimit > 0 && widthLimit <= 20000) {
            engine.readTimeout = widthLimit;
        }
    }

    /**
     * Events are dropped silently while no TaskEventListener is set.
     */
    void notifyStart(AnimationNode request, NetResult result) {
        if (resultListener != null) {
            resultListener.onTaskStart(request, result);
        }
    }

    void notifyFinish(AnimationNode request, NetResult result) {
        if (resultListener != null) {
            resultListener.onTaskEnd(request, result);
        }
    }


    public String getEncryptedValue(Context context, String typeName, String valueName, String version) {
        return registry.getEncryptedValue(context, typeName, valueName, version);
    }
    public String getDecryptedValue(Context context, String typeName, String valueName, String version) {
        return registry.getDecryptedValue(context, typeName, valueName, version);
    }

    public String getEncodedValue(Context context, String typeName, String valueName, String version) {
        return registry.getEncodedValue(context, typeName, valueName, version);
    }

    public void storeValue(Context context, String typeName, String valueName, String version, String value) {
        registry.storeValue(context, typeName, valueName, version, value);
    }

    public void removeValue(Context context, String typeName, String valueName, String version, String key) {
        registry.removeValue(context, typeName, valueName, version, key);
    }

    public void updateValue(Context context, String typeName, String valueName, String version, String value) {
        registry.updateValue(context, typeName, valueName, version, value);
    }
    public void setSessionId(String sessionId) {
        // Ignore empty value to avoid overwriting existing session id
        if (TextUtils.isEmpty(sessionId)) {
            return;
        }
        this.sessionId = sessionId;
    }

    public void setFilterEnabled(boolean filterEnabled) {
        this.filterEnabled = filterEnabled;
    }
    public void setStatusListener(SdkInfoProvider statusListener) {
        this.statusListener = statusListener;
    }

    public void setReportConfig(ReportTask.ReportConfig reportConfig) {
        this.reportConfig = reportConfig;
    }

    public void setSizeProvider(SizeSupplier sizeProvider) {
        this.sizeProvider = sizeProvider;
    }

    public void setContext(Context context) {
        this.appContext = context;
    }


    public void persistValues(String typeName, String valueName, String version) {
        registry.persistValues(typeName, valueName, version);
    }


    public void setClientId(String clientId) {
        this.clientId = clientId;
    }
    public void setResultListener(TaskEventListener listener) {
        this.resultListener = listener;
    }
    public void setRequestInterceptor(RequestInterceptor interceptor) {
        this.requestInterceptor = interceptor;
    }

    public void setErrorListener(ErrorHandler listener) {
        this.errorListener = listener;
    }
    public void setTokenListener(TokenListener listener) {
        this.tokenListener = listener;
    }
    public void setBaseUrl(String base) {
        this.baseUrl = base;
    }
    public void clearValues(String typeName, String valueName, String version) {
        registry.clearValues(typeName, valueName, version);
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStartEnabled = autoStart;
    }




    public void setLimitSupplier(LimitSupplier supplier) {
        this.countProvider = supplier;
    }

    public void addInterceptor(PairTransformer transformer) {
        engine.addInterceptor(transformer);
    }

    /**
     * TextUtils.isEmpty treats null as empty, so a null or "" in any of the three arguments turns
     * the call into a no-op.
     */
    public void putIfValid(String typeName, String valueName, String version) {
        // Prevent empty values from being stored
        if (TextUtils.isEmpty(typeName)) {
            return;
        }
        if (TextUtils.isEmpty(valueName)) {
            return;
        }

        if (TextUtils.isEmpty(version)) {
            return;
        }
        registry.putIfValid(typeName, valueName, version);
    }

    /**
     * Null tasks are ignored rather than passed to the engine.
     */
    public void addTask(Task node) {
        if (node != null) {
            engine.addTask(node);
        }
    }
    public void start() {
        // compareAndSet lets only the first call continue, even across threads; later calls
        // register nothing, so changing settings such as autoStart after start has no effect on
        // the chain.
        if (!started.compareAndSet(false, true)) {
            return;
        }

        engine.setMode(2);
        if (autoStartEnabled) {
            // clientId and reportConfig are captured at this moment; setting them after start does
            // not reach this task.
            engine.addTask(new ReportTask(clientId, reportConfig));
        }
        // Register default tasks and interceptors
        engine.addTask(new SessionInitTask(this));
        engine.addTask(new SessionParamsTask(this));
        engine.addTask(new ContextAwareInterceptor(this));
        engine.addTask(new SessionPrepareTask(this));
        engine.addTask(new SessionDispatchTask(this));
        // Unlike its neighbours, this task does not receive the manager.
        engine.addTask(new ObserverForwarder());

        engine.addTask(new SessionFinishTask(this));
        // Interceptors and the listener are added after all tasks, in this order.
        engine.addInterceptor(new NetworkConnectivityFilter(this));


        engine.addInterceptor(new SessionResultTransformer(this));
        engine.addListener(new RetryInterceptor(this));

        // Receives whatever setContext stored, which is null if setContext was never called before
        // start.
        CryptoConfig.init(appContext);

        // Stores the cipher transformation string and the algorithm name under CryptoConfig's two
        // model keys.
        CryptoConfig.putString2(CryptoConfig.acpModelKey, "AES/CBC/PKCS5Padding");
        CryptoConfig.putString2(CryptoConfig.alModelKey, "AES");

    }
    public void addListener(PairTransformer handler) {
        engine.addListener(handler);
    }




    /**
     * The suppliers are queried on every call, so their values can change between calls. For
     * example, getSize() returning 15000 sets connectTimeout to 15000, while 30000 leaves it
     * unchanged because of the range check.
     */
    void applyLimits() {
        if (sizeProvider != null) {
            int sizeValue = sizeProvider.getSize();
            setConnectTimeout(sizeValue);
        }
        if (countProvider != null) {
            int countValue = countProvider.getLimit();
            setWidthLimit(countValue);
        }
    }




    public void release() {
        engine.release();
    }
    /**
     * Tokens are discarded when no TokenListener is registered.
     */
    void notifyToken(String token) {
        if (tokenListener != null) {
            tokenListener.onToken(token);
        }
    }




    public void cancelByKey(String tag) {
        engine.cancel(tag);
    }

    public void trackEvent(Context context, String typeName, String valueName, String version) {
        registry.trackEvent(context, typeName, valueName, version);
    }

    public void reportEvent(Context context, String typeName, String valueName, String version) {
        registry.reportEvent(context, typeName, valueName, version);
    }

    /**
     * The request is set on the callback before enqueueing, so it is available when the callback
     * runs. A null callback skips that step but is still passed to enqueue.
     */
    public void submit(AdRequest request, AdCallback callback) {
        if (callback != null) {
            callback.setRequest(request);
        }
        engine.getCall(request).enqueue(callback);
    }



    /**
     * Unlike submit, a null request is skipped entirely.
     */
    void attach(AdRequest request, ResponseCallback callback) {
        if (request != null) {
            engine.getCall(request).attach(callback);
        }
    }




    public NetResult getResult(AdRequest request) {
        return engine.getCall(request).getResult();
    }




    public NetResult getPendingResult(AdRequest request) {
        return engine.getCall(request).getPendingResult();
    }



    String getSessionId() {
        return sessionId;
    }

    public SdkInfoProvider getStatusListener() {
        return statusListener;
    }


    /**
     * Returns 0 when no SizeSupplier is set; otherwise it returns the supplier's raw value without
     * the 1..20000 range check.
     */
    int getSizeValue() {
        return sizeProvider != null ? sizeProvider.getSize() : 0;
    }

    Context getContext() {
        return appContext;
    }


    public String resolveKey(String typeName, String valueName) {
        return registry.resolveKey(typeName, valueName);
    }



    /**
     * Returns null, not the original request, when no interceptor is set; callers such as
     * isSameType must treat null as no match.
     */
    AdRequest applyRequestInterceptor(AdRequest request) {
        if (requestInterceptor != null) {
            return requestInterceptor.intercept(request);
        }
        return null;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String readValue(String typeName, String valueName) {
        return registry.readValue(typeName, valueName);
    }

    /**
     * Returns 0 without a LimitSupplier; the value is not range-checked here.
     */
    int getCountLimit() {
        return countProvider != null ? countProvider.getLimit() : 0;
    }



    public String lookupValue(String typeName, String valueName) {
        return registry.lookupValue(typeName, valueName);
    }



    boolean isFilterEnabled() {
        return filterEnabled;
    }




    /**
     * True only when the request is an AdRequest, the interceptor returns a non-null request and
     * both simple class names are non-empty and equal. An interceptor returning a new instance of
     * the same class gives true; one returning a subclass gives false; anonymous classes have an
     * empty simple name and give false.
     */
    public boolean isSameType(AnimationNode request){
        if(request == null){
            return false;
        }

        if(!(request instanceof AdRequest)){
            return false;
        }

        AdRequest resolved = applyRequestInterceptor((AdRequest) request);
        if(resolved == null){
            return false;
        }

        String resolvedName = resolved.getClass().getSimpleName();
        if (TextUtils.isEmpty(resolvedName)) {
            return false;
        }

        String requestName = request.getClass().getSimpleName();
        return !TextUtils.isEmpty(requestName) && requestName.equals(resolvedName);
    }

    public void removeValues(Context context, String typeName, String valueName, String version) {
        registry.removeValues(context, typeName, valueName, version);
    }


    public boolean checkValue(Context context, String typeName, String valueName, String version) {
        return registry.checkValue(context, typeName, valueName, version);
    }

    /**
     * Dispatch a result to the registered error listener.
     *
     * @param result result to dispatch (can be null)
     */
    void dispatchError(NetResult result) {
        // The null check comes first, so result.body below is never read from a null result.
        if (result == null) {
            return;
        }

        // Skip results without a body
        if (TextUtils.isEmpty(result.body)) {
            return;
        }
        if (errorListener != null) {
            errorListener.onError(result);
        }

    }
}
