/*
 * Answers a synchronous splash ad request by choosing orders from the static SplashOrderCache and
 * returning the choice inside a SplashResponse. doRequestSync first fills the selection context
 * from the request. When the app context is available and preload deserialization is enabled, it
 * restores locally preloaded orders and extra orders into the cache. Every branch then ends in
 * fallbackSelect, which runs SplashOrderSelector over the cache and attaches the result to the
 * response. requestSync, requestAsync and abort cast the generic request to AdRequestParams and
 * forward it to the matching typed method.
 */
package com.qq.e.comm.plugin.tangramsplash.fusionsdkimpl.service;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.base.ad.AdType;
import com.qq.e.comm.plugin.base.ad.model.AppColorsKt;
import com.qq.e.comm.plugin.common.AppContextUtil;
import com.qq.e.comm.plugin.common.CollectionUtil;
import com.qq.e.comm.plugin.common.FileNameUtil;
import com.qq.e.comm.plugin.common.RequestIdUtil;
import com.qq.e.comm.plugin.router.PublicApi;
import com.qq.e.comm.plugin.router.PublicApiHelper;
import com.qq.e.comm.plugin.tangramsplash.fusionsdkimpl.SplashOrderSelector;
import com.qq.e.comm.plugin.tangramsplash.fusionsdkimpl.model.PreloadAdInfo;
import com.qq.e.comm.plugin.tangramsplash.fusionsdkimpl.model.SplashResponse;
import com.qq.e.comm.plugin.tangramsplash.report.SplashSdkReporter;
import com.qq.e.comm.plugin.tangramsplash.selector.SplashOrderCache;
import com.qq.e.comm.plugin.tangramsplash.selector.model.SelectContext;
import com.qq.e.comm.plugin.tangramsplash.util.SplashDateUtil;
import com.qq.e.comm.plugin.tangramsplash.util.SplashUtil;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.ams.fusion.service.splash.model.SplashOrder;

import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.AdLaunchInfo;
import unnamed.AdRequestParams;
import unnamed.AsyncResult;
import unnamed.BaseRequest;
import unnamed.DeserializeResult;
import unnamed.ErrorHolder;
import unnamed.PreloadDeserializeTask;
import unnamed.RequestCallback;
import unnamed.ResponseContainer;
import unnamed.SplashResourceStore;

public class SplashLoader implements SplashResourceStore {

    /**
     * Fills the instance-level selectContext from the request; the request id is generated from
     * app id, placement id and device id. A null request leaves the previous context unchanged.
     */
    private void initContext(AdRequestParams request) {
        if (request == null) {
            return;
        }
        selectContext.requestId = RequestIdUtil.generate(request.getAppId(), request.getPlacementId(),
                PublicApiHelper.getModuleApi(PublicApi.DeviceInfoApi.class).getDeviceId());
        selectContext.appId = request.getAppId();
        selectContext.placementId = request.getPlacementId();
        // The ad model is tied to the same placement id just stored, typed as SPLASH, with a null
        // third argument.
        selectContext.adModel = new AppColorsKt(selectContext.placementId, AdType.SPLASH, null);
    }

    /**
     * Shared by every call on this loader and overwritten on each initContext.
     */
    private final SelectContext selectContext = new SelectContext();

    @Override
    public String getFileStorageName(String url) {
        // The storage name depends only on the URL, so equal URLs map to the same name.
        return FileNameUtil.getFileName(url);
    }

    @Override
    public String getCacheDir(String cacheDir, boolean include) {
        // Returns an empty string whatever the arguments; getResCacheDir below does the same.
        return "";
    }

    @Override
    public String getResCacheDir(String cacheDir, boolean include, int priority) {
        return "";
    }

    @Override
    public void put(ErrorHolder errorHolder) {

    }

    @Override
    public boolean isResourceReady(SplashOrder splashOrder) {
        // A null order counts as not ready instead of throwing.
        return splashOrder != null && splashOrder.isResourceReady();
    }

    /**
     * Returns null only for a null request; otherwise it always returns a SplashResponse that has
     * passed through fallbackSelect, even after a deserialization failure.
     */
    public ResponseContainer doRequestSync(AdRequestParams request) {
        if (request == null) {
            return null;
        }
        initContext(request);
        // The date is read once, so deserialization, caching and selection all use the same day
        // even if the call crosses midnight.
        final String date = SplashDateUtil.getCurrentDate();
        // Costs reported below are measured from here, so they include the context setup as well
        // as the deserialization.
        final long startTime = System.currentTimeMillis();
        final SplashResponse result = new SplashResponse();

        if (AppContextUtil.isAvailable(GDTADManager.getInstance().getAppContext())) {
            if (SplashUtil.isPreloadDeserializeEnabled()) {
                // Restore the locally preloaded orders before selecting
                PreloadDeserializeTask deserializeTask = new PreloadDeserializeTask();
                deserializeTask.setRequest(new AdLaunchInfo() {
                    @Override
                    public String getDate() {
                        return date;
                    }

                    @Override
                    public boolean isHotLaunch() {
                        return request != null && request.isHotLaunch();
                    }

                    @Override
                    public String getPlacementId() {
                        return request != null ? request.getPlacementId() : "";
                    }

                    @Override
                    public long getTimeout() {
                        // The timeout is Integer.MAX_VALUE rather than a small bound.
                        return Integer.MAX_VALUE;
                    }
                });

                SplashSdkReporter.reportDeserializeStart(request);

                // Stays null if execute throws, which sends control to the plain fallbackSelect at
                // 143 after the failure report.
                DeserializeResult container = null;
                try {
                    container = deserializeTask.execute();
                } catch (Throwable e) {
                    GDTLogger.e("deserializeTask.execute() error :", e);
                    SplashSdkReporter.reportDeserializeResult(request, false, System.currentTimeMillis() - startTime, "Deserialize execute catch error");
                }

                if (container != null && container.getOrderProvider() != null) {
                    try {
                        // A provider that is not a PreloadAdInfo throws ClassCastException here,
                        // which the catch at 137 reports as a processing error before it still
                        // selects.
                        PreloadAdInfo preloadAdInfo = (PreloadAdInfo) container.getOrderProvider();

                        // For example, a start of 1000 ms and a current time of 1040 ms give a
                        // reported cost of 40.
                        long cost = System.currentTimeMillis() - startTime;
                        GDTLogger.i("get local preloaded data cost " + cost + " preload info :" + preloadAdInfo.toString());

                        SplashSdkReporter.reportDeserializeResult(request, true, cost, "none");
                        // An empty or missing order list leaves the existing cache untouched
                        // rather than clearing it.
                        if (CollectionUtil.isNotEmpty(preloadAdInfo.orders)) {
                            SplashOrderCache.cacheOrders(preloadAdInfo.orders, date);
                        }
                        if (CollectionUtil.isNotEmpty(preloadAdInfo.extraOrders)) {
                            // Extras are replaced by a copy-on-write copy only when non-empty, so
                            // earlier extras survive an empty preload.
                            SplashOrderCache.extraOrders = new CopyOnWriteArrayList<>(preloadAdInfo.extraOrders);
                        }
                        // Selection runs only after both cache updates, so it sees the freshly
                        // restored orders.
                        fallbackSelect(date, result);
                    } catch (Throwable e) {
                        GDTLogger.e("build select ad list fail :", e);
                        SplashSdkReporter.reportDeserializeResult(request, false, System.currentTimeMillis() - startTime, "Deserialize get result but process error");
                        // Selects with whatever cache state was reached before the failure.
                        fallbackSelect(date, result);
                    }
                } else {
                    fallbackSelect(date, result);
                }
            } else {
                fallbackSelect(date, result);
            }
        } else {
            fallbackSelect(date, result);
        }

        return result;
    }

    /**
     * Builds a fresh PreloadAdInfo stamped with the request date. It hands that object to the
     * selector together with the cached orders, the extra orders and a false flag, then attaches
     * it to the response.
     */
    private void fallbackSelect(String date, SplashResponse result) {
        PreloadAdInfo preloadAdInfo = new PreloadAdInfo();
        preloadAdInfo.date = date;
        SplashOrderSelector.select(SplashOrderCache.orderCache, SplashOrderCache.extraOrders, preloadAdInfo, false);
        result.setPreloadAdInfo(preloadAdInfo);
    }

    @Override
    public void requestAsync(BaseRequest request, RequestCallback callback) {
        // A request that is not an AdRequestParams throws ClassCastException here; the same
        // applies in requestSync and abort.
        notifyAsync((AdRequestParams) request, callback);
    }

    @Override
    public AsyncResult requestSync(BaseRequest request) {
        return doRequestSync((AdRequestParams) request);
    }

    public void notifyAsync(AdRequestParams request, RequestCallback<AdRequestParams, ResponseContainer> callback) {

    }

    public void abortRequest(AdRequestParams request, RequestCallback<AdRequestParams, ResponseContainer> callback, boolean force) {

    }

    @Override
    public void abort(BaseRequest request, RequestCallback callback, boolean force) {
        abortRequest((AdRequestParams) request, callback, force);
    }
}
