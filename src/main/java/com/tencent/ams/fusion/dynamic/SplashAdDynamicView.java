/*
 * Hosts a Mosaic-rendered splash ad inside a FrameLayout and relays between the engine, its JS,
 * and the host's AdViewCallback. showSplashAd checks that params and an order exist, then asks
 * FusionDynamicManager for an engine. On success it sets loaders, the video player and two JS
 * method handlers on the engine, then builds template params and calls createView with this view
 * as container, moving the call off the main thread when needed. JS calls under the modules
 * SplashAd and AdCommon become listener calls and report events. Engine failure events arrive in
 * onEvent, where mIsRenderFinish decides how they are reported. recycleMosaicEngine undoes the
 * engine setup on the main thread.
 */
package com.tencent.ams.fusion.dynamic;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.ams.dsdk.core.DKCustomAbilityProvider;
import com.tencent.ams.dsdk.core.DKEngine;
import com.tencent.ams.dsdk.core.mosaic.DKMosaicEngine;
import com.tencent.ams.dsdk.download.DKDownloadManager;
import com.tencent.ams.dsdk.event.DKMethodHandler;
import com.tencent.ams.dsdk.view.video.DKVideoPlayer;
import com.tencent.ams.dsdk.view.video.VideoLoader;
import com.tencent.ams.dsdk.view.video.glvideo.DKGLVideoPlayer;
import com.tencent.ams.dsdk.view.webview.DKWebView;
import com.tencent.ams.fusion.service.splash.model.SplashOrder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.AdSdkConfig;
import unnamed.AdViewCallback;
import unnamed.FusionAdLog;
import unnamed.JsEngine;
import unnamed.JsonParamUtil;
import unnamed.MosaicEvent;
import unnamed.MosaicEventListener;
import unnamed.AdInfoProvider;
import unnamed.SplashEventReporter;
import unnamed.AppContextHolder;

/*
动态化模板的View，FrameLayout的子类
方便调用方可以直接在代码中以View的方法添加它
 */

public class SplashAdDynamicView extends FrameLayout implements MosaicEventListener {

    private static final String TAG = "SplashAdDynamicView";

    /**
     * 需要降级为兜底创意的错误码
     */
    private static final int FALLBACK_ENGINE_INIT_FAIL = -1;            // 引擎初始化失败
    /**
     * -2 also goes to JS onFailure for unknown method names in both handlers, and to onError when
     * a JS failure event arrives before the first render finishes.
     */
    private static final int FALLBACK_JS_INIT_FAIL = -2;                // JS 初始化失败
    private static final int FALLBACK_DYNAMIC_INIT_FAIL = -3;           // 动态化初始化失败

    private static final int CREATE_VIEW_ERROR_INVALID_ORDER_INFO = -4; // 错误的广告信息

    /**
     * Passed to reportSplashClick when a JS failure event arrives after rendering has finished.
     */
    private static final int CRASH_SKIP = -5;                           // 闪退跳过

    /**
     * Sent when startEngine reports success but hands over a null engine.
     */
    private static final int FALLBACK_ENGINE_INIT_SUCCESS_BUT_RETURN_NULL = -6;         // 动态化 Engine 初始化成功，但返回 Engine 为 null

    /**
     * Null-checked at each read inside the handlers; showSplashAd refuses to start without it or
     * its splashOrder.
     */
    private final SplashAdParams mParams;

    private final AdViewCallback mListener;

    /**
     * Stays null until onInitSuccess receives a non-null engine; getEngine and recycleMosaicEngine
     * read it.
     */
    private DKMosaicEngine mMosaicEngine;
    /**
     * Set by the first onRenderFinish JS call and never cleared; onEvent uses it to choose between
     * onJSHandlerError and onError.
     */
    private boolean mIsRenderFinish;

    /**
     * Taken from the engine's JS context in onViewCreate when a view was created;
     * recycleMosaicEngine uses it only when it is non-null.
     */
    private com.tencent.ams.mosaic.a mMosaicEventCenter;

    /**
     * Only stores the collaborators; nothing is requested or rendered until showSplashAd.
     */
    public SplashAdDynamicView(Context context, SplashAdParams params, AdViewCallback listener) {
        super(context);
        mListener = listener;
        mParams = params;
    }

    /**
     * 注册动态化 JS 方法
     */
    private final DKMethodHandler mSplashMethodHandler = new DKMethodHandler() {

        // JS reaches the methods below under this module id.
        @Override
        public String getModuleId() {
            return "SplashAd";
        }

        // Returns true, and calls callback.onResult, only while success stays true; response stays
        // null for commands that only notify the listener. Every other path returns false, and
        // only clickAd without a payload and unknown names also call onFailure.
        @Override
        public boolean invoke(DKEngine engine, String method, JSONObject jsonObject,
                              Callback callback) throws Exception {

            if (TextUtils.isEmpty(method)) {
                return false;
            }

            FusionAdLog.info(TAG, "js invoke: " + method);
            AdViewCallback listener = mListener;
            if (listener == null) {
                FusionAdLog.error(TAG, "js invoke fail listener == null "
                        + method);
                return false;
            }

            Map<String, Object> response = null;
            boolean success = true;
            switch (method) {
                case "timeLife":
                    response = new HashMap<>();
                    response.put("time_life", listener.getTimeLife());
                    break;
                case "videoMuteChanged":
                    listener.onVideoMuteChanged(
                            JsonParamUtil.getInt(jsonObject, "volume", 0));
                    break;
                case "skipAd":
                    // Without a payload nothing is forwarded or reported. Example:
                    // {"isUserSkip":true,"type":2} calls onAdSkipped(true, 2) and
                    // reportSplashReady(order, true).
                    if (jsonObject != null) {
                        boolean isUserSkip = JsonParamUtil.getBoolean(jsonObject, "isUserSkip");
                        listener.onAdSkipped(isUserSkip, JsonParamUtil.getInt(jsonObject, "type", 0));

                        SplashOrder splashOrder = null;
                        if (mParams != null) {
                            splashOrder = mParams.splashOrder;
                        }
                        SplashEventReporter.reportSplashReady(splashOrder, isUserSkip);
                    } else {
                        success = false;
                    }
                    break;
                case "timerTick":
                    if (jsonObject != null) {
                        // A missing time_left is forwarded as 0.
                        listener.onTimerTick(JsonParamUtil.getInt(jsonObject, "time_left", 0));
                    } else {
                        success = false;
                    }
                    break;
                case "getTimerIntervalMs":
                    response = new HashMap<>();
                    response.put("timer_interval_ms", listener.getTimerIntervalMs());
                    break;
                case "clickAd":
                    if (jsonObject != null) {
                        // gestureType defaults to 1 and the coordinates default to 0. Example:
                        // {"gestureType":2,"startX":120,"startY":640} calls onAdJump(2, 120, 640)
                        // and reportSplashShow(order, 2).
                        int gestureType = JsonParamUtil.getInt(jsonObject, "gestureType", 1);
                        listener.onAdJump(gestureType,
                                JsonParamUtil.getInt(jsonObject, "startX", 0),
                                JsonParamUtil.getInt(jsonObject, "startY", 0));

                        SplashOrder splashOrder = null;
                        if (mParams != null) {
                            splashOrder = mParams.splashOrder;
                        }
                        SplashEventReporter.reportSplashShow(splashOrder, gestureType);

                    } else {
                        if (callback != null) {
                            callback.onFailure(FALLBACK_ENGINE_INIT_FAIL, "invalid params");
                        }
                        success = false;
                    }
                    break;
                // reportDp3, voiceButtonOrigin and defaultAdIconOrigin return false without
                // calling the callback.
                case "reportDp3":
                    success = false;
                    break;
                case "videoPlayerEventChange":
                    if (jsonObject != null) {
                        listener.onVideoPlayerEventChange(
                                JsonParamUtil.getInt(jsonObject, "eventType", 0));
                    } else {
                        success = false;
                    }
                    break;
                case "getBottomSafeAreaHeight":
                    response = new HashMap<>();
                    response.put("bottomSafeAreaHeight", listener.getBottomSafeAreaHeight());
                    break;
                case "downgrade":
                    // The listener is notified, but the call still returns false and gives the
                    // callback no result.
                    listener.onDowngrade();
                    success = false;
                    break;
                case "isVideoPlayable":
                    // Absent keys become empty strings before being passed to isVideoPlayable.
                    String videoUrl = JsonParamUtil.getStringOrDefault(jsonObject,
                            "video_url", "");
                    String videoMd5 = JsonParamUtil.getStringOrDefault(jsonObject,
                            "video_md5", "");
                    response = new HashMap<>();
                    response.put("is_video_playable", listener.isVideoPlayable(
                            videoUrl, videoMd5));
                    break;
                case "showVideoVoiceButton":
                    response = new HashMap<>();
                    response.put("show_video_voice_button", listener.canShowVideoVoiceButton());
                    break;
                case "defaultVolumeButtonPosition":
                    // The listener's position object becomes the response directly, through a raw
                    // Map cast.
                    response = (Map) listener.getDefaultVolumeButtonPosition();
                    break;
                case "voiceButtonOrigin":
                    success = false;
                    break;
                case "canShowFreeMode":
                    response = new HashMap<>();
                    response.put("canShowFreeMode", listener.canShowFreeMode());
                    break;
                case "defaultAdSymbolPosition":
                    response = (Map) listener.getDefaultAdSymbolPosition();
                    break;
                case "showCustomAdIcon":
                    response = new HashMap<>();
                    response.put("show_custom_ad_icon", listener.canShowCustomAdIcon());
                    break;
                case "defaultAdIconOrigin":
                    success = false;
                    break;
                case "showCustomSkipButton":
                    // A missing js_timer counts as false.
                    boolean fromJs = JsonParamUtil.getBooleanOrDefault(jsonObject,
                            "js_timer", false);
                    response = new HashMap<>();
                    response.put("show_custom_skip", listener.canShowCustomSkipButton(fromJs));
                    break;
                case "showCustomWifiPreload":
                    response = new HashMap<>();
                    response.put("show_custom_wifi_preload", listener.canShowCustomWifiPreload());
                    break;
                case "voiceButtonClick":
                    // The listener handles the click itself and returns the mute state from before
                    // it, which is sent back to JS.
                    boolean isVideoMuteBeforeClick
                            = listener.handleVoiceButtonClick();
                    response = new HashMap<>();
                    response.put("is_video_mute_before_click", isVideoMuteBeforeClick);
                    break;
                case "showCustomVoiceButton":
                    response = new HashMap<>();
                    response.put("show_custom_voice_button", listener.canShowCustomVoiceButton());
                    break;
                default:
                    if (callback != null) {
                        callback.onFailure(FALLBACK_JS_INIT_FAIL, "unknown method: " + method);
                    }
                    success = false;
                    break;
            }

            if (success) {
                if (callback != null) {
                    callback.onResult(response);
                }
                return true;
            } else {
                return false;
            }
        }
    };

    /**
     * 目前只需要 onRenderFinish 这个方法
     */
    private final DKMethodHandler mAdCommonMethodHandler = new DKMethodHandler() {

        // JS reaches onRenderFinish under this module id.
        @Override
        public String getModuleId() {
            return "AdCommon";
        }

        // Always returns false, including for onRenderFinish, which still answers its callback.
        @Override
        public boolean invoke(DKEngine engine, String method, JSONObject jsonObject,
                              Callback callback) throws Exception {

            if (TextUtils.isEmpty(method)) {
                return false;
            }

            FusionAdLog.info(TAG, "js invoke: " + method);

            switch (method) {
                case "onRenderFinish":
                    // Only the first call acts. The flag is set before the payload check, so even
                    // a call without a payload marks rendering as finished. Example: {"cost":420}
                    // calls onRenderFinish and reportSplashError(order, 420).
                    if (!mIsRenderFinish) {
                        mIsRenderFinish = true;
                        if (jsonObject != null) {
                            int duration = JsonParamUtil.getInt(jsonObject, "cost", 0);
                            AdViewCallback listener = mListener;
                            if (listener != null) {
                                listener.onRenderFinish();
                            }

                            SplashOrder splashOrder = null;
                            if (mParams != null) {
                                splashOrder = mParams.splashOrder;
                            }
                            SplashEventReporter.reportSplashError(splashOrder, duration);
                        } else {
                            if (callback != null) {
                                callback.onFailure(FALLBACK_ENGINE_INIT_FAIL, "invalid params");
                            }
                        }
                    }
                    // Every onRenderFinish call, repeats included, gets onResult(null).
                    if (callback != null) {
                        callback.onResult(null);
                    }
                    break;
                default:
                    if (callback != null) {
                        callback.onFailure(FALLBACK_JS_INIT_FAIL, "unknown method: " + method);
                    }
                    break;
            }
            return false;
        }
    };

    /**
     * Supplies the view-creation listener that reports timings and turns creation failures into
     * onError calls on the main thread.
     */
    private void createDynamicViewFromMosaicEngine(DKMosaicEngine engine) {
        createDynamicViewFromMosaicEngine(engine, new DKEngine.OnViewCreateListener() {

            /**
             * 统计动态化创建耗时
             */
            long startTime;

            @Override
            public void onViewCreateStart() {
                // This is the base for the durations reported by onViewCreate,
                // onViewInitializeError and onViewInitialized.
                startTime = SystemClock.elapsedRealtime();

                SplashOrder splashOrder = null;
                if (mParams != null) {
                    splashOrder = mParams.splashOrder;
                }
                SplashEventReporter.reportSplashDismiss(splashOrder);
            }

            @Override
            public boolean onInterceptViewCreate(View view, int result, Runnable runnable) {
                // Returning false lets creation go on without interception.
                return false;
            }

            @Override
            public void onViewCreate(View view, int result) {
                FusionAdLog.info(TAG, "[MOSAIC] onViewCreate view: " + view + ", code:" + result);
                if (view != null) {
                    // Looks up the event center only when a view was produced, so
                    // recycleMosaicEngine has something to release.
                    mMosaicEventCenter = getEventCenter(engine);
                    if (mMosaicEventCenter != null) {
                        mMosaicEventCenter.a(SplashAdDynamicView.this);
                    }
                } else {
                    // A null view counts as a creation failure: the engine result and the elapsed
                    // time are reported, then the host gets FALLBACK_DYNAMIC_INIT_FAIL.
                    SplashOrder splashOrder = null;
                    if (mParams != null) {
                        splashOrder = mParams.splashOrder;
                    }
                    SplashEventReporter.reportSplashLoad(splashOrder,
                            result,
                            SystemClock.elapsedRealtime() - startTime);

                    // Posted to the main looper because createView may run on a background thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            AdViewCallback listener = mListener;
                            if (listener != null) {
                                listener.onError(FALLBACK_DYNAMIC_INIT_FAIL);
                            }
                        }
                    });
                }
            }

            @Override
            public void onViewInitializeError(int result) {
                // Also called directly by the low-level create method with -4 when no order
                // exists. That happens before onViewCreateStart, so startTime is 0 and the
                // reported duration is the raw elapsedRealtime.
                FusionAdLog.warn(TAG, "[MOSAIC] onViewInitializeError: " + result);

                SplashOrder splashOrder = null;
                if (mParams != null) {
                    splashOrder = mParams.splashOrder;
                }
                SplashEventReporter.reportSplashLoad(splashOrder,
                        result,
                        SystemClock.elapsedRealtime() - startTime);

                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) {
                            // The engine's result code reaches onError unchanged, for example -4
                            // for a missing order.
                            mListener.onError(result);
                        }
                    }
                });
            }

            @Override
            public void onViewInitialized() {
                FusionAdLog.info(TAG, "[MOSAIC] onViewInitialized");
                SplashOrder splashOrder = null;
                if (mParams != null) {
                    splashOrder = mParams.splashOrder;
                }
                // Reports the time from onViewCreateStart to initialisation.
                SplashEventReporter.reportSplashDisplay(splashOrder,
                        SystemClock.elapsedRealtime() - startTime);
            }

            @Override
            public void onViewLoadComplete() {
                FusionAdLog.info(TAG, "[MOSAIC] onViewLoadComplete");
            }
        });
    }

    /**
     * startEngine either hands over an already stored engine synchronously on this thread, or
     * creates one and answers from the engine's callbacks.
     */
    private void showDynamicView() {
        // 兼容使用前没有预创建 Engine 的场景
        FusionDynamicManager.getInstance().startEngine(getContext(), new FusionDynamicManager.InitCallback() {
            @Override
            public void onInitSuccess(DKMosaicEngine engine) {
                // Here onError is called directly on the callback's thread, whereas onInitFailed
                // below posts to the main looper.
                if (engine == null) {
                    FusionAdLog.error(TAG, "onInitSuccess but engine is null");
                    AdViewCallback listener = mListener;
                    if (listener != null) {
                        listener.onError(FALLBACK_ENGINE_INIT_SUCCESS_BUT_RETURN_NULL);
                    }
                    return;
                }

                if (mParams != null) {
                    engine.setImageLoader(mParams.imageLoader);
                    engine.setVideoLoader(mParams.videoLoader);
                }
                // Registering both handlers lets JS resolve the SplashAd and AdCommon modules;
                // recycleMosaicEngine unregisters these same instances.
                engine.registerMethodHandler(mSplashMethodHandler);
                engine.registerMethodHandler(mAdCommonMethodHandler);

                // Of the custom abilities, only the host's video player is supplied; the others
                // return null.
                engine.setCustomAbilityProvider(new DKCustomAbilityProvider() {
                    @Override
                    public DKWebView getDKWebView(Context context) {
                        return null;
                    }

                    @Override
                    public DKVideoPlayer getDKVideoPlayer(Context context) {
                        return mParams != null ? mParams.videoPlayer : null;
                    }

                    @Override
                    public DKGLVideoPlayer getDKGLVideoPlayer(Context context) {
                        return null;
                    }

                    @Override
                    public DKDownloadManager getDownloadManager(Context context) {
                        return null;
                    }
                });

                createDynamicViewFromMosaicEngine(engine);
                // Assigned after createDynamicViewFromMosaicEngine returns. When that call ran on
                // the main thread, createView is posted to a background thread, so this assignment
                // can happen before the view exists.
                mMosaicEngine = engine;
            }

            @Override
            public void onInitFailed(int code) {
                FusionAdLog.warn(TAG, "createDynamicView fail: onEngineGetFailed（" + code + ")");
                // Posted so that the host always sees engine failures on the main thread, whatever
                // thread the manager reports from.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        AdViewCallback listener = mListener;
                        if (listener != null) {
                            listener.onError(code);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onEvent(MosaicEvent mosaicEvent) {
        AdViewCallback listener = mListener;
        // Only the four JS failure names are handled; other event names fall through with no
        // effect. Example: onJsEvaluateFailed after the first onRenderFinish calls
        // onJSHandlerError and reports CRASH_SKIP, while before it the host gets onError(-2).
        if (mosaicEvent != null && listener != null) {
            String eventName = mosaicEvent.getEventName();
            switch (eventName) {
                case "onJsEngineInitFailed":
                case "onJsEvaluateFailed":
                case "onInjectPropFailed":
                case "onCallJsFunctionFailed":
                    if (mIsRenderFinish) {
                        listener.onJSHandlerError();
                        SplashEventReporter.reportSplashClick(mParams.splashOrder, CRASH_SKIP);
                    } else {
                        listener.onError(FALLBACK_JS_INIT_FAIL);
                    }
                    break;
            }
        } else {
            FusionAdLog.error(TAG, " onEvent return mosaicEvent == null || listener == null");
        }

    }

    /**
     * 回收Mosaic引擎相关的资源
     */
    public void recycleMosaicEngine() {
        // Always runs on the main looper, whatever thread calls it. The engine is destroyed before
        // its handlers are unregistered, and both steps are skipped if no engine was ever
        // obtained.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                DKMosaicEngine engine = mMosaicEngine;
                if (engine != null) {
                    engine.onDestroy();

                    engine.unregisterMethodHandler(mSplashMethodHandler);
                    engine.unregisterMethodHandler(mAdCommonMethodHandler);
                }

                if (mMosaicEventCenter != null) {
                    mMosaicEventCenter.e(SplashAdDynamicView.this);
                }
            }
        });
    }

    /**
     * 调用此方法开始显示开屏
     */
    public void showSplashAd() {
        // Rejected here, synchronously, with FALLBACK_ENGINE_INIT_FAIL (-1), before any engine
        // work starts.
        if (mParams == null || mParams.splashOrder == null) {
            FusionAdLog.warn(TAG, "showSplashAd fail: no ad");
            AdViewCallback listener = mListener;
            if (listener != null) {
                listener.onError(FALLBACK_ENGINE_INIT_FAIL);
            }
            return;
        }
        showDynamicView();
    }

    /**
     * 获取构建该 View 使用的引擎
     */
    public DKMosaicEngine getEngine() {
        // Null until showSplashAd has obtained a non-null engine.
        return mMosaicEngine;
    }

    /**
     * Plain mutable holder filled by the caller. splashOrder is required by showSplashAd; the
     * loaders and the video player are handed to the engine as given.
     */
    public static class SplashAdParams {
        public SplashOrder splashOrder;
        public VideoLoader videoLoader;
        public AdSdkConfig.ImageLoader imageLoader;
        public DKVideoPlayer videoPlayer;
        public String adId;
    }

    /**
     * Returns null when the engine or its JS engine is missing; otherwise returns the JS engine's
     * context, typed as com.tencent.ams.mosaic.a.
     */
    private com.tencent.ams.mosaic.a getEventCenter(DKMosaicEngine engine) {
        if (engine == null) {
            return null;
        }
        JsEngine jsEngine = engine.getJsEngine();
        if (jsEngine == null) {
            return null;
        }
        return jsEngine.getContext();
    }

    /**
     * 底层创建View的方法
     */
    private void createDynamicViewFromMosaicEngine(DKMosaicEngine engine, DKEngine.OnViewCreateListener listener) {
        // A missing order ends creation through the listener with
        // CREATE_VIEW_ERROR_INVALID_ORDER_INFO (-4), and createView is never called.
        SplashOrder splashOrder = null;
        if (mParams != null) {
            splashOrder = mParams.splashOrder;
        }
        if (splashOrder == null) {
            listener.onViewInitializeError(CREATE_VIEW_ERROR_INVALID_ORDER_INFO);
            return;
        }
        DKEngine.CreateViewInfo info = new DKEngine.CreateViewInfo();
        info.context = getContext();
        // The engine builds the ad view inside this FrameLayout.
        info.container = this;

        // PKAN is always DEFAULT_APP_ID here, whereas preWarm uses the app id from AdInfoProvider
        // when it has one.
        Map<String, String> params = new HashMap<>();

        // 带上应用 id
        params.put("PKAN", FusionDynamicManager.DEFAULT_APP_ID);
        // 带上应用类型
        params.put("PKAT", "3");
        // An empty or null template id falls back to AdInfoProvider.getDefaultTemplateId().
        if (!TextUtils.isEmpty(splashOrder.getTemplateId())) {
            params.put("PKTID", splashOrder.getTemplateId());
        } else {
            params.put("PKTID", AdInfoProvider.getDefaultTemplateId());
        }
        params.put("PKDV", splashOrder.getModuleVersion());

        String adInfo = splashOrder.getAdInfo();
        // Empty ad info falls back to AdInfoProvider.getDefaultAdInfo(); the template content and
        // module version are passed as the order holds them.
        params.put("PKAI", TextUtils.isEmpty(adInfo) ? AdInfoProvider.getDefaultAdInfo() : adInfo);
        params.put("PKJFP", AdInfoProvider.getJfp());
        params.put("PKTAP", AdInfoProvider.getTapInfo());
        params.put("PKTC", splashOrder.getTemplateContent());
        info.params = params;
        info.onViewCreateListener = listener;
        // On the main looper, createView is handed to the background thread manager; on any other
        // thread it runs synchronously.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            AppContextHolder.getInstance().getThreadManager().runOnBackgroundThread(new Runnable() {
                @Override
                public void run() {
                    FusionAdLog.info(TAG, "mosaicEngine.createView can not run on main thread ,use BackgroundThread");
                    engine.createView(info);
                }
            });
        } else {
            engine.createView(info);
        }
        // This log runs right after scheduling, so on the main-thread path it can print before
        // createView has started.
        FusionAdLog.info(TAG, "[MOSAIC] mosaicEngine.createView");
    }
}
