/*
 * Keeps one process-wide DKMosaicEngine ready so that later splash views can reuse it.
 * preWarmMosaicEngine returns true at once when engineHolder already has an engine. Otherwise it
 * records a start time, pushes the user id, app key and app secret into the SDK singletons, and
 * starts DKMosaicEngine.createEngine. The listener of that call logs and reports timings, stores
 * the engine in engineHolder on success, and forwards each outcome to the InitCallback.
 * startEngine calls preWarmMosaicEngine and hands the stored engine to the callback through
 * dispatchEngineResult only on the true path. engineHolder is the state both paths share.
 */
package com.tencent.ams.fusion.dynamic;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.ams.dsdk.core.mosaic.DKMosaicEngine;
import com.tencent.ams.dsdk.core.mosaic.OnCreateMosaicEngineListener;

import java.util.HashMap;
import java.util.Map;

import unnamed.ValueHolder;
import unnamed.AdSdkConfig;
import unnamed.AdInfoProvider;
import unnamed.SplashEventReporter;
import unnamed.ReportManager;
import unnamed.FusionAdLog;

/**
 * 预热Mosaic引擎，使用一个单例，统一处理预热请求，并暂存预热好的引擎
 */
public class FusionDynamicManager {
    private static final String logTag = "FusionDynamicManager";

    /**
     * These are the codes this manager itself passes to onInitFailed: 101 when no engine can be
     * taken, and 102 for a null context with a non-null callback. Engine-init and so-load failures
     * pass the engine's own codes instead.
     */
    int errorCodeWarmFail = 100;
    int errorCodeNoEngine = 101;
    int errorCodeInvalidParams = 102;
    int errorCodeTimeout = 103;
    /**
     * 默认App ID
     */
    public static final String DEFAULT_APP_ID = "GDTTangramSplash-mosaic";

    /**
     * Eager singleton, created when the class is initialised; the private constructor keeps it the
     * only instance.
     */
    private static final FusionDynamicManager INSTANCE = new FusionDynamicManager();

    /**
     * Written in onEngineInitialized, peeked by preWarmMosaicEngine and taken by
     * dispatchEngineResult; it is the only link between a finished warm-up and later startEngine
     * calls.
     */
    private final ValueHolder<DKMosaicEngine> engineHolder = new ValueHolder<>();

    private FusionDynamicManager() {
    }

    public static FusionDynamicManager getInstance() {
        return INSTANCE;
    }

    public interface InitCallback {
        /**
         * 初始化失败
         *
         * @param code 错误码
         */
        void onInitFailed(int code);

        /**
         * 初始化成功
         *
         * @param engine mosaic engine
         */
        void onInitSuccess(DKMosaicEngine engine);
    }

    /**
     * Called only from startEngine, after peek has found a stored engine. If the waiting thread is
     * interrupted, engine stays null and the callback gets errorCodeNoEngine (101).
     */
    private void dispatchEngineResult(InitCallback initCallback) {
        FusionAdLog.info(logTag, "getMosaicEngine");
        if (initCallback == null) {
            FusionAdLog.error(logTag, "getMosaicEngine error initCallback == null");
            return;
        }
        DKMosaicEngine engine = null;
        try {
            //取Engine时采用阻塞模式，等engine加载好再取
            engine = engineHolder.take();
        } catch (InterruptedException ignored) {
        }
        if (engine != null) {
            initCallback.onInitSuccess(engine);
        } else {
            initCallback.onInitFailed(errorCodeNoEngine);
        }
    }

    /**
     * Wall-clock milliseconds, set on every preWarm call that gets past the stored-engine check,
     * even when its arguments are then rejected.
     */
    private long preWarmStartTime;

    public long getPreWarmStartTime() {
        return preWarmStartTime;
    }

    /**
     * 开启mosaic引擎
     *
     * @param context 上下文
     */
    public void startEngine(Context context, InitCallback initCallback) {
        // A true result means an engine is already stored and is handed over here. A false result
        // means preWarm has already reported invalid arguments, or will report later through the
        // engine listener.
        if (preWarmMosaicEngine(context, initCallback)) {
            dispatchEngineResult(initCallback);
        }
    }

    /**
     * 预热mosaic引擎
     *
     * @param context 上下文
     * @return 已有预热好的引擎时返回 true，否则返回 false 并通过回调通知结果
     */
    public boolean preWarmMosaicEngine(Context context, InitCallback initCallback) {
        // This runs before the argument checks, so with an engine already stored even a null
        // context or callback returns true without an error.
        if (engineHolder.peek() != null) {
            FusionAdLog.info(logTag, "preWarmMosaicEngine cancel: exist a warmed engine");
            return true;
        }
        preWarmStartTime = System.currentTimeMillis();
        FusionAdLog.info(logTag, "preWarmMosaicEngine start");
        // With a null callback there is nobody to notify, so the method just returns false.
        if (context == null || initCallback == null) {
            if (initCallback != null) {
                initCallback.onInitFailed(errorCodeInvalidParams);
            }
            return false;
        }

        ReportManager.getInstance().setUserId(AdInfoProvider.getUserId());
        //初始化引擎
        final DKMosaicEngine engine = new DKMosaicEngine();
        // PKIDM maps to null, rather than being left out, when idm is off; HashMap accepts null
        // values.
        Map<String, String> params = new HashMap<>();

        //启动会使用的AppKey和AppSecret
        AdSdkConfig.getInstance().setAppKey(AdInfoProvider.getAppKey());
        AdSdkConfig.getInstance().setAppSecret(AdInfoProvider.getAppSecret());
        // 带上应用 id，如果没有则用默认值
        params.put("PKAN", TextUtils.isEmpty(AdInfoProvider.getAppId()) ? DEFAULT_APP_ID : AdInfoProvider.getAppId());
        // 带上应用类型
        params.put("PKAT", "3");
        // 启用 idm 时传 1
        params.put("PKIDM", AdInfoProvider.isIdmEnabled() ? "1" : null);

        // Each createEngine call gets its own listener holding its own timestamps. A timestamp
        // stays 0 until its start callback runs. Example: onWillCreateEngine at 5000 ms and
        // onEngineInitialized at 5320 ms log and report 320 ms.
        engine.createEngine(context, params, new OnCreateMosaicEngineListener() {

            long engineCreateStartTime;
            long soLoadStartTime;

            // The engine is stored before onInitSuccess runs, so a startEngine call made from
            // inside that callback finds it through peek.
            @Override
            public void onEngineInitialized() {
                FusionAdLog.info(logTag, "preWarmMosaicEngine - onEngineInitialized"
                        + " cost: " + (SystemClock.elapsedRealtime() - engineCreateStartTime) + "ms");

                // 暂存 Engine，方便后续重用
                engineHolder.set(engine);
                // 初始化完成，回调外部使用
                initCallback.onInitSuccess(engine);

                SplashEventReporter.reportSplashEnd(SystemClock.elapsedRealtime() - engineCreateStartTime);
            }

            @Override
            public void onWillCreateEngine() {
                // 初始化 Engine 前，记录初始时间戳，用于计算初始化耗时
                engineCreateStartTime = SystemClock.elapsedRealtime();
                FusionAdLog.info(logTag, "preWarmMosaicEngine - onWillCreateEngine");

                SplashEventReporter.reportSplashStart();
            }

            // The engine's error code reaches the callback unchanged. No engine is stored, so the
            // next preWarm call starts a new creation.
            @Override
            public void onEngineInitializeError(int errorCode) {
                FusionAdLog.warn(logTag, "preWarmMosaicEngine - onEngineInitializeError: " + errorCode);

                SplashEventReporter.reportSplashStage(errorCode, SystemClock.elapsedRealtime() - engineCreateStartTime);

                initCallback.onInitFailed(errorCode);
            }

            @Override
            public void onSoLoadStart() {
                // 初始化 so 库前，记录初始时间戳，用于计算 so 库初始化耗时
                soLoadStartTime = SystemClock.elapsedRealtime();
                FusionAdLog.info(logTag, "preWarmMosaicEngine - onSoLoadStart");

                SplashEventReporter.reportSplashSkip();
            }

            @Override
            public void onSoLoadSuccess(int soSource) {
                FusionAdLog.info(logTag, "preWarmMosaicEngine - onSoLoadSuccess :" + soSource);

                SplashEventReporter.reportSplashVisibility(true, soSource, SystemClock.elapsedRealtime() - soLoadStartTime);
            }

            // As with engine errors, the so-load error code is passed through as is, and
            // engineHolder stays empty.
            @Override
            public void onSoLoadFailed(int errorCode) {
                FusionAdLog.info(logTag, "preWarmMosaicEngine - onSoLoadFailed :" + errorCode);

                SplashEventReporter.reportSplashVisibility(false, errorCode, SystemClock.elapsedRealtime() - soLoadStartTime);

                initCallback.onInitFailed(errorCode);
            }

        });
        // false tells startEngine not to dispatch, because the outcome comes later through the
        // listener above.
        return false;
    }
}
