/*
 * Turns a server game-config record into an AccAppInfo and fetches that record in three ways: a
 * main-channel callback request, a parallel main-plus-vice request and a blocking query. In the
 * parallel path both channels share a first-wins AtomicBoolean, a result slot, a two-count latch
 * that the winner drains at once, and failure flags. LatchWaiter waits on the latch off the
 * caller's thread, and ResultDeliverer then reports on the main thread. Every path goes through
 * buildAccAppInfo, which returns null for a missing record or any mapping exception.
 */
package com.mitator.xspeed.base.applist.data;

import android.net.Network;
import android.text.TextUtils;

import com.mitator.xspeed.api.MnaNetWorkApi;
import com.mitator.xspeed.base.applist.api.AppListApiHelper;
import com.mitator.xspeed.base.applist.api.GameListApi;
import com.mitator.xspeed.core.login.MnaLogin;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AccState;
import unnamed.AppListCallback;
import unnamed.BackgroundExecutor;
import unnamed.BaseResponse;
import unnamed.DownloadUrlHelper;
import unnamed.GameConfigResponse;
import unnamed.GameInfoRequest;
import unnamed.GameRegionHelper;
import unnamed.HttpClient;
import unnamed.JsonUtil;
import unnamed.KeyValueStore;
import unnamed.LogHelper;
import unnamed.NumberParser;
import unnamed.GameAccInfoRequest;

public class AccGameInfoHelper {
    private static final String TAG = "AccGameInfoHelper:::";

    /**
     * 游戏加速信息请求结果回调
     */
    public interface AccGameInfoCallback {
        void onSuccess(AccAppInfo result);

        /**
         * isInvalidError is true only in main-channel-only mode, when the server answered but gave
         * no usable record; transport failures and every parallel-mode failure pass false.
         */
        void onFailed(boolean isInvalidError);
    }

    /**
     * Both request paths call this, while queryAccGameInfo calls buildAccAppInfo directly, with
     * the same result.
     */
    static AccAppInfo toAccAppInfo(final GameConfigResponse.GameInfo gameInfo) {
        return buildAccAppInfo(gameInfo);
    }

    private static AccAppInfo buildAccAppInfo(GameConfigResponse.GameInfo gameInfo) {
        if (gameInfo == null) {
            return null;
        }
        // Any exception while mapping, for example from splitting a null delay or PvP string, is
        // caught below and yields null rather than a partly filled object.
        try {
            AccAppInfo accAppInfo = new AccAppInfo();

            accAppInfo.appId = gameInfo.getAppID();
            accAppInfo.appName = gameInfo.getAppName();
            accAppInfo.packageName = gameInfo.getPackageName();
            // The icon URL goes into accelerateUrl, the field getGameDisplayInfoFromAccAppInfo reads as the icon.
            accAppInfo.setAccelerateUrl(gameInfo.getAppIconUrl() == null ? "" : gameInfo.getAppIconUrl());

            // delayOffset is split on "_" and only parts 2 and 3 are read: for "a_b_5_7",
            // udpSendCount is 5 and tcpSendCount is 7, with 0 passed as the fallback.
            accAppInfo.udpSendCount = NumberParser.parseIntOrDefault(NumberParser.getPart(gameInfo.getDelayOffset().split("_"), 2, ""), 0);
            accAppInfo.tcpSendCount = NumberParser.parseIntOrDefault(NumberParser.getPart(gameInfo.getDelayOffset().split("_"), 3, ""), 0);

            // status decides AccAppInfo's normal, trial and blocked checks, so the server's game
            // type controls them.
            accAppInfo.status = NumberParser.parseInt(gameInfo.getGameType());
            accAppInfo.hasDeviceLock = NumberParser.parseInt(gameInfo.getGlobalApp()) == 1;
            accAppInfo.gameCategory = gameInfo.getIpListMd5();
            accAppInfo.accelerateProtocol = gameInfo.getIpListNewUrl();
            accAppInfo.supportLevel = NumberParser.parseInt(gameInfo.getIpListNewVer());

            accAppInfo.autoAccelerate = NumberParser.parseInt(gameInfo.getIsGame()) == 1;
            accAppInfo.isLaunchGame = NumberParser.parseInt(gameInfo.getIsLaunchGame()) == 1;
            accAppInfo.isVerified = NumberParser.parseInt(gameInfo.getIsShowRegisterDiag()) == 1;
            accAppInfo.isOverseaGame = NumberParser.parseInt(gameInfo.getIsUsePackageFilterAndroid()) == 1;

            accAppInfo.serverLine = gameInfo.getLaunchTips();
            accAppInfo.retryCount = NumberParser.parseInt(gameInfo.getMaxChangeMultisetIdByProxyCount());
            accAppInfo.versionName = gameInfo.getPackageName();
            accAppInfo.needVip = NumberParser.parseInt(gameInfo.getPasteSwitch()) == 1;
            // The raw PvP string is kept as accelerateParams, so a server value of "0" makes
            // hasAccelerateParams false. Its "_"-separated parts feed the seven fields below in
            // order: for "20_500", timeoutSeconds is 20 and maxDelayMs is 500, and the later
            // fields rely on the fallbacks passed here.
            accAppInfo.accelerateParams = gameInfo.getPvpConfigure();
            accAppInfo.timeoutSeconds = NumberParser.parseIntOrDefault(NumberParser.getPart(gameInfo.getPvpConfigure().split("_"), 0, ""), 12);
            accAppInfo.maxDelayMs = NumberParser.parseIntOrDefault(NumberParser.getPart(gameInfo.getPvpConfigure().split("_"), 1, ""), 1000);
            accAppInfo.pingIntervalSec = NumberParser.parseIntOrDefault(NumberParser.getPart(gameInfo.getPvpConfigure().split("_"), 2, ""), 15);
            accAppInfo.connectionCount = NumberParser.parseIntOrDefault(NumberParser.getPart(gameInfo.getPvpConfigure().split("_"), 3, ""), 8);
            accAppInfo.keepAliveSec = NumberParser.parseIntOrDefault(NumberParser.getPart(gameInfo.getPvpConfigure().split("_"), 4, ""), 10);
            accAppInfo.sessionTimeoutSec = NumberParser.parseIntOrDefault(NumberParser.getPart(gameInfo.getPvpConfigure().split("_"), 5, ""), 180);
            accAppInfo.protocolVersion = NumberParser.parseIntOrDefault(NumberParser.getPart(gameInfo.getPvpConfigure().split("_"), 6, ""), 2);
            accAppInfo.acceleratorMode = NumberParser.parseInt(gameInfo.getRequestGameTime());
            accAppInfo.statusMessage = gameInfo.getSignatureMd5();
            accAppInfo.supportsIpv6 = NumberParser.parseInt(gameInfo.getUseHttpDns()) == 1;
            accAppInfo.downloadCount = NumberParser.parseInt(gameInfo.getVpnspeed());

            accAppInfo.customRuleText = gameInfo.getWeightListUrl();
            accAppInfo.ruleVersion = NumberParser.parseInt(gameInfo.getWeightListVer());

            accAppInfo.autoUpdate = NumberParser.parseInt(gameInfo.getIsGame()) == 1;

            accAppInfo.channelName = gameInfo.getCountry();
            // The region can be overridden per app through KeyValueStore; see buildOverseaRegion.
            accAppInfo.regionKey = buildOverseaRegion(gameInfo);
            // null when the server sends no filter list or one that fails to parse.
            accAppInfo.specialFilters = parseSpecialFilters(gameInfo.getSpecialFilterPackageList());

            accAppInfo.categoryName = gameInfo.getWebViewUrl();
            accAppInfo.tagLabel = gameInfo.getWebViewWhiteListUrl();
            accAppInfo.description = gameInfo.getWebViewJs();
            accAppInfo.isNew = NumberParser.parseInt(gameInfo.getAccFree()) == 1;
            accAppInfo.isRecommended = NumberParser.parseInt(gameInfo.getIsOverseasAccelerate()) == 1;
            accAppInfo.exclusiveRoute = gameInfo.getOverseaCountry();

            // Results are never marked as vice results, even when the parallel request takes the
            // vice channel's answer.
            accAppInfo.isViceResult = false;
            accAppInfo.isLocalOnly = NumberParser.parseInt(gameInfo.getGfUsePackageFilterAndroid()) == 1;
            accAppInfo.isHidden = NumberParser.parseInt(gameInfo.getIsOverseaGfFakeAcc()) == 1;
            accAppInfo.remark = gameInfo.getGameServer();

            return accAppInfo;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 从服务器获取游戏加速信息（异步回调）
     * 需要副渠道时并行请求两个渠道，谁先成功就用谁的结果
     * 如果都没有成功，则调用回调 onFailed
     */
    public static void requestAccGameInfo(String id, boolean isAppId, boolean isNeedRequestViceChannel, AccGameInfoCallback callback) {
        LogHelper.logWarning(TAG + "getAccGameInfoFromServer start gameId:" + id + " isByAppId:" + isAppId + " isNeedRequestViceChannel:" + isNeedRequestViceChannel);
        // With the vice channel, the outcome is always delivered through LatchWaiter and
        // ResultDeliverer, and failure always reports false.
        if (!isNeedRequestViceChannel) {
            requestMainChannelOnly(id, isAppId, callback);
        } else {
            LogHelper.logWarning(TAG + "getAccGameInfoFromServer start parallel request for gameId:" + id);

            // gotResult lets exactly one non-null conversion win, resultRef holds it for
            // ResultDeliverer, and the two failure flags are only logged.
            AtomicBoolean gotResult = new AtomicBoolean(false);
            AtomicReference<AccAppInfo> resultRef = new AtomicReference<>(null);
            // One count per channel. The winner counts down twice so LatchWaiter wakes without
            // waiting for the slower channel; a loser or a failing channel counts down once, and
            // countdowns past zero have no effect.
            CountDownLatch latch = new CountDownLatch(2);
            AtomicBoolean mainFailed = new AtomicBoolean(false);
            AtomicBoolean viceFailed = new AtomicBoolean(false);

            AppListApiHelper.requestAccGameInfo(id, isAppId, new AppListCallback() {
                @Override
                public void onSuccess(@NotNull BaseResponse response) {
                    AccAppInfo result = null;
                    LogHelper.logWarning(TAG + "main channel onSuccess");
                    GameConfigResponse.GameInfo gameInfo = ((GameConfigResponse) response).getGameInfo();
                    if (gameInfo != null) {
                        result = AccGameInfoHelper.toAccAppInfo(gameInfo);
                    }
                    // If the vice result already won, this conversion is dropped and only one
                    // count is released.
                    if (result != null && gotResult.compareAndSet(false, true)) {
                        resultRef.set(result);
                        LogHelper.logWarning(TAG + "main channel success first, use main result");
                        latch.countDown();
                        // 不再等待另一渠道
                        latch.countDown();
                    } else {
                        // mainFailed stays false here; only onFailed sets it.
                        latch.countDown();
                    }
                }

                @Override
                public void onFailed(int errorCode, @NotNull String errorMsg) {
                    LogHelper.logWarning(TAG + "main channel onFailed errorCode:" + errorCode);
                    mainFailed.set(true);
                    latch.countDown();
                }
            });

            // The vice channel posts directly over AccState's active network from a background
            // thread, to the same detail URL; the action name switches between lookup by id and
            // lookup by package.
            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    Network network = AccState.INSTANCE.getActiveNetwork();
                    if (network != null) {
                        try {
                            JSONObject jsonObject = MnaNetWorkApi.INSTANCE.buildActionParams(MnaLogin.INSTANCE.getLoginRet(), isAppId ? "getGameInfoId" : "getGameInfoPackage");
                            jsonObject.put("gameID", id);
                            String reqUrl = GameListApi.INSTANCE.getGameDetailUrl();
                            String reqParam = jsonObject.toString();
                            LogHelper.logWarning(TAG + "vice channel request start, gameId:" + id + " isByAppId:" + isAppId + " reqUrl:" + reqUrl);
                            // The JSON text is sent as the body with a form-urlencoded content
                            // type; the response bytes are decoded with the platform default
                            // charset.
                            String result = new String(HttpClient.getInstance().postBytes(network, reqUrl, reqParam.getBytes(), "application/x-www-form-urlencoded"));
                            LogHelper.logWarning(TAG + "vice channel request finished, result:" + result);
                            if (!TextUtils.isEmpty(result)) {
                                final GameConfigResponse resp = JsonUtil.GsonInstance.fromJson(result, GameConfigResponse.class);
                                if (resp != null) {
                                    AccAppInfo result2 = AccGameInfoHelper.toAccAppInfo(resp.getGameInfo());
                                    // Same first-wins rule as the main channel; after winning it
                                    // returns, so the single countdown at the end is skipped.
                                    if (result2 != null && gotResult.compareAndSet(false, true)) {
                                        resultRef.set(result2);
                                        LogHelper.logWarning(TAG + "vice channel success first, use vice result");
                                        latch.countDown();
                                        // 不再等待另一渠道
                                        latch.countDown();
                                        return;
                                    }
                                }
                            }
                            // An empty body, a null parse or a lost race gets here without setting
                            // viceFailed and releases one count below.
                            LogHelper.logWarning(TAG + "vice channel request finished");
                        } catch (Exception e) {
                            LogHelper.logInfo(TAG + "vice channel exception:" + e.getMessage());
                            // After an exception the flag is set and the shared countdown below
                            // still runs, so the latch still reaches zero.
                            viceFailed.set(true);
                        }
                        latch.countDown();
                    } else {
                        LogHelper.logWarning(TAG + "vice channel network is null");
                        viceFailed.set(true);
                        latch.countDown();
                    }
                }
            });

            // Waiting runs as another background task, so this method returns before either
            // channel answers.
            BackgroundExecutor.getInstance().execute(new LatchWaiter(latch, callback, resultRef, mainFailed, viceFailed));
        }
    }

    /**
     * The main channel only. A transport failure reports onFailed(false); a missing gameInfo or a
     * failed conversion reports onFailed(true).
     */
    private static void requestMainChannelOnly(String id, boolean isAppId, final AccGameInfoCallback callback) {
        AppListApiHelper.requestAccGameInfo(id, isAppId, new AppListCallback() {
            @Override
            public void onFailed(int errorCode, @NotNull String errorMsg) {
                callback.onFailed(false);
            }

            @Override
            public void onSuccess(@NotNull BaseResponse baseResponse) {
                GameConfigResponse.GameInfo gameInfo = ((GameConfigResponse) baseResponse).getGameInfo();
                if (gameInfo != null) {
                    // With a null callback, the record is not converted at all.
                    if (callback != null) {
                        AccAppInfo accAppInfo = AccGameInfoHelper.toAccAppInfo(gameInfo);
                        if (accAppInfo != null) {
                            callback.onSuccess(accAppInfo);
                        } else {
                            callback.onFailed(true);
                        }
                    }
                } else {
                    callback.onFailed(true);
                }
            }
        });
    }

    /**
     * 从服务器查询游戏加速信息（同步方法）
     *
     * @param identifier   游戏ID或包名
     * @param isIdentifier true表示identifier是游戏ID，false表示是包名
     * @return AccAppInfo对象，失败时返回null
     */
    public static AccAppInfo queryAccGameInfo(String identifier, boolean isIdentifier) {
        try {
            // 构建请求
            String jsonRequest;
            // Lookup by id uses GameInfoRequest and lookup by package uses GameAccInfoRequest;
            // both carry the identifier in gameId.
            if (isIdentifier) {
                GameInfoRequest request = new GameInfoRequest();
                request.gameId = identifier;
                jsonRequest = request.toJson();
            } else {
                GameAccInfoRequest request = new GameAccInfoRequest();
                request.gameId = identifier;
                jsonRequest = request.toJson();
            }

            // 发送请求
            String url = GameListApi.INSTANCE.getGameDetailUrl();
            String responseJson = DownloadUrlHelper.INSTANCE.request(url, jsonRequest);

            // 解析响应
            if (TextUtils.isEmpty(responseJson)) {
                return null;
            }

            // A response without gameInfo still reaches buildAccAppInfo, which returns null for
            // it; any exception along the way also becomes null below.
            GameConfigResponse response = JsonUtil.GsonInstance.fromJson(
                    responseJson, GameConfigResponse.class);

            if (response == null) {
                return null;
            }

            // 构建AccAppInfo
            return buildAccAppInfo(response.getGameInfo());

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 构建海外点加速区域标识
     */
    private static String buildOverseaRegion(GameConfigResponse.GameInfo gameInfo) {
        // Per-app key: appId 1001 gives "oversea.region.1001". The computed code is only the
        // default handed to KeyValueStore for this key.
        String key = "oversea.region." + gameInfo.getAppID();
        // Computed on every call, even when a stored value exists; game type and the
        // oversea-accelerate flag are passed as booleans, true only for the value 1.
        String defaultValue = GameRegionHelper.getRegionCode(
                gameInfo.getCountry(),
                NumberParser.parseInt(gameInfo.getGameType()) == 1,
                gameInfo.getOverseaCountry(),
                NumberParser.parseInt(gameInfo.getIsOverseasAccelerate()) == 1
        );
        return KeyValueStore.getString(key, defaultValue);
    }

    /**
     * 解析特殊过滤包列表
     */
    private static List<SpecialFilterPackage> parseSpecialFilters(String jsonStr) {
        // Null or empty text gives null, not an empty list, so readers of specialFilters must
        // handle null.
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(jsonStr);
            List<SpecialFilterPackage> filters = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                // optJSONObject yields null for an element that is not an object, and the
                // optString call after it then throws, which the catch turns into null for the
                // whole list.
                JSONObject item = array.optJSONObject(i);
                SpecialFilterPackage pkg = new SpecialFilterPackage();
                // optString returns an empty string for a missing key.
                pkg.setPackageName(item.optString("packageName"));
                pkg.setSignatureMd5(item.optString("signatureMd5"));
                filters.add(pkg);
            }
            return filters;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
