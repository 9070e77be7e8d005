/*
 * Handles requests from a web page's JS bridge. Each public method with (Uri, cbId, id, name)
 * reads any input from the URI's query parameters and performs one permission, device, login or
 * app task. It then passes its result to one of the jsBridge calls (d, e, g, h) with the same
 * name, cbId and id. Most of these methods share one code pattern: empty or bad input gives -4, a
 * thrown exception gives -3, and a failed outside step such as sendReq or startApp gives -6 or
 * -100. Login changes flow the other way too. Once addLoginListener is called, each login notice
 * goes to the page as a userInfoChanged event, and successful logins queue a cookie reset on
 * BackgroundExecutor.
 */
package com.mitator.xspeed.base.webview.core;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zallalia.android.common.webview.nativeimpl.NativeWebView;
import com.zallalia.android.lib.jsbridge.BaseJsBridge;
import com.zallalia.android.lib.lifecycle.LifecycleHelper;
import com.zallalia.android.lib.log.ZLog;
import com.zallalia.android.lib.network.wifi.WifiManagerWrapper;
import com.zallalia.android.lib.permission.PermissionManager;
import com.zallalia.android.lib.utils.os.BuildUtils;
import com.zallalia.android.lib.utils.os.ManufacturerUtil;
import com.mitator.xspeed.core.MnaContext;
import com.mitator.xspeed.core.login.MnaLogin;
import com.mitator.xspeed.core.user.MnaUser;
import com.mitator.xspeed.core.user.UserScoreCallback;
import com.mitator.xspeed.core.user.api.UserNetWorkApi;
import com.mitator.xspeed.lib.login.user.ret.UserLoginRet;
import com.mitator.xspeed.lib.login.user.ret.ePlatform;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.IpAddressUtils;
import unnamed.FileUtil;
import unnamed.NumberParser;
import unnamed.BackgroundExecutor;
import unnamed.TimeUtil;
import unnamed.MediaStoreHelper;
import unnamed.JsonUtil;
import unnamed.ClipboardHelper;
import unnamed.AppPackageUtils;
import unnamed.LocalBroadcastSender;
import unnamed.UserLoginManager2;
import unnamed.WebJsBridgeProxy;
import unnamed.LocationPermissionHelper;
import unnamed.DeviceInfoUtils;

public class MnaBaseJsBridgeProxy extends WebJsBridgeProxy {

    public static final String VERSION_NAME = "1.4.5";
    public static final int VERSION_CODE =  27;

    private static final String LOG_TAG = "JsBridgeProxy";

    /**
     * Passed as both the name and the id of the login event, with callback id 0.
     */
    private static final String EVENT_USER_INFO_CHANGED = "userInfoChanged";

    /**
     * Reply target read only by notifyResult; until callbackName holds a name, notifyResult sends
     * nothing.
     */
    private String callbackName = "";
    private int callbackId = -1;
    private String callbackKey = "";
    private Activity activity;


    public MnaBaseJsBridgeProxy(Activity activity, NativeWebView webView) {
        super(activity, webView);
        this.activity = activity;
    }

    /**
     * Expects query parameter content to hold a JSON array of objects, each with permission and
     * content keys. Each permission's text is registered in the jsbridge group before the group
     * check runs. An empty array answers -4, and any parse failure or missing key jumps to the
     * catch and answers -3.
     */
    public void showPermission(Uri uri, final int cbId, final String id, final String name) {
        try {
            String content = uri.getQueryParameter("content");
            JSONArray array = new JSONArray(content);
            if (array.length() > 0) {
                ArrayList<String> permissionList = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    permissionList.add(obj.getString("permission"));
                    PermissionManager.INSTANCE.addPermissionGroupContent("jsbridge", obj.getString("permission"), obj.getString("content"));
                }
                LocationPermissionHelper.INSTANCE.checkPermissionGroupV2("jsbridge", getActivity(), new PermissionManager.b() {
                    // There is one extras map per check, and every callback of that listener
                    // reuses it, so a later callback overwrites the type and permission left by an
                    // earlier one.
                    HashMap<String, String> extras = new HashMap<>();

                    @Override
                    public void onSuccess() {
                        // Each callback puts a type label and answers with its own code: onSuccess
                        // 0, onUserCancel -1, onUserDeny -2, onFailed -3.
                        extras.put("type", "onSuccess");
                        jsBridge.e(name, cbId, id, "0", extras);
                    }

                    @Override
                    public void a(@NotNull String permissionGroup, @NotNull String permissionName, @NotNull String permission) {
                        extras.put("type", "onUserCancel");
                        extras.put("permission", permission);
                        jsBridge.e(name, cbId, id, "-1", extras);
                    }

                    @Override
                    public void b(@NotNull String permissionGroup, @NotNull String permissionName, @NotNull String permission) {
                        extras.put("type", "onUserDeny");
                        extras.put("permission", permission);
                        jsBridge.e(name, cbId, id, "-2", extras);
                    }

                    @Override
                    public void c(@NotNull String permission) {
                        extras.put("type", "onFailed");
                        extras.put("permission", permission);
                        jsBridge.e(name, cbId, id, "-3", extras);

                    }
                }, permissionList);
            } else {
                jsBridge.g(name, cbId, id, -4);
            }


        } catch (Exception e) {
            e.printStackTrace();
            jsBridge.g(name, cbId, id, -3);
        }
    }

    /**
     * Query parameter permission holds a JSON array of permission strings. The answer is "1" only
     * when isAllPermissionOK accepts the whole list for the app context, "0" otherwise, and -4 for
     * an empty array.
     */
    public void checkPermission(Uri uri, final int cbId, final String id, final String name) {
        try {
            String content = uri.getQueryParameter("permission");
            JSONArray array = new JSONArray(content);

            if (array.length() < 1) {
                jsBridge.g(name, cbId, id, -4);
                return;
            }
            ArrayList<String> permissionList = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                permissionList.add(array.getString(i));
            }

            if (PermissionManager.INSTANCE.isAllPermissionOK(MnaContext.INSTANCE.getAppContext(), permissionList)) {
                jsBridge.d(name, cbId, id, "1");
            } else {
                jsBridge.d(name, cbId, id, "0");
            }


        } catch (Exception e) {
            e.printStackTrace();
            jsBridge.g(name, cbId, id, -3);
        }
    }

    /**
     * Answers a JSON object keyed by the trimmed package name. For example, packagename " a.b "
     * gives {"a.b":{"install":0}} when the version code is 0 or less, or install 1 with
     * versionCode and versionName when it is above 0. An empty package name or empty callback name
     * answers -4.
     */
    public void getMnaAppInfo(Uri uri, final int cbId, final String id, final String name) {
        String packageName = uri.getQueryParameter("packagename");
        if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(name)) {
            JSONObject jsonObject = new JSONObject();
            final String pkg = packageName.trim();
            long appCode = AppPackageUtils.getAppVersionCode(getActivity(), pkg);
            JSONObject app = new JSONObject();
            try {
                if (appCode > 0) {
                    app.put("install", 1);
                    app.put("versionCode", appCode);
                    app.put("versionName", AppPackageUtils.getAppVersionName(getActivity(), pkg));
                } else {
                    app.put("install", 0);
                }
                jsonObject.put(pkg, app);
                jsBridge.d(name, cbId, id, jsonObject.toString());
            } catch (Exception e) {
                jsBridge.g(name, cbId, id, -3);
            }
        } else {
            jsBridge.g(name, cbId, id, -4);
        }
    }

    public void copyToClipboard(Uri uri, final int cbId, final String id, final String name) {
        try {
            final String content = uri.getQueryParameter("content");
            // Empty or missing content answers -4 without touching the clipboard.
            if (TextUtils.isEmpty(content)) {
                jsBridge.g(name, cbId, id, -4);
            } else {
                ClipboardHelper.copyText(MnaContext.INSTANCE.getAppContext(), content);
                jsBridge.d(name, cbId, id, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            jsBridge.g(name, cbId, id, -3);
        }
    }

    /**
     * Registers the shared loginListener field; removeLoginListener removes that same instance.
     */
    public void addLoginListener() {
        MnaLogin.INSTANCE.addNotifyAlwaysLoginListener(loginListener);
    }

    public void removeLoginListener() {
        MnaLogin.INSTANCE.removeLoginListener(loginListener);
    }

    /**
     * On each login notice, sends the userInfoChanged event with isLogin "1" or "0". On success it
     * first queues a cookie reset for the web view's current URL on BackgroundExecutor, so the
     * event can reach the page before the cookies are set.
     */
    private MnaLogin.LoginListener loginListener = new MnaLogin.LoginListener() {
        @Override
        public void OnLoginNotify(@NonNull UserLoginRet userloginRet) {
            final HashMap<String, String> data = new HashMap<String, String>();
            try {
                data.put("isLogin", userloginRet.isSuccess(true) ? "1" : "0");
                if (userloginRet.isSuccess(true)) {
                    BackgroundExecutor.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                MnaBaseWebviewFragment.setCookies(getWebView().getUrl());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                jsBridge.f(EVENT_USER_INFO_CHANGED, 0, EVENT_USER_INFO_CHANGED, "login callback", data, BaseJsBridge.ResponseType.Event);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Both the cookie reset and the answer run on BackgroundExecutor, so the answer comes after
     * the cookies are set, or -3 if setting them throws.
     */
    public void refreshCookie(final Uri uri, final int cbId, final String id, final String name) {
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    MnaBaseWebviewFragment.setCookies(getWebView().getUrl());
                    jsBridge.d(name, cbId, id, "");
                } catch (Exception e) {
                    e.printStackTrace();
                    jsBridge.g(name, cbId, id, -3);
                }
            }
        });
    }

    public void addMedia(Uri uri, final int cbId, final String id, final String name) {
        try {
            final String filePath = uri.getQueryParameter("file");
            // only a file of the app's cache folders, where it keeps the media it makes, goes to the shared gallery
            if (!FileUtil.INSTANCE.isValidFile(filePath)
                    || !isInFolder(filePath, activity.getCacheDir()) && !isInFolder(filePath, activity.getExternalCacheDir())) {
                // The same -4 and message cover an invalid file and a path outside both cache
                // folders.
                jsBridge.h(name, cbId, id, -4, "file is bad");
                return;
            }
            // The answer carries the string returned by insertToMediaStore.
            String mediaStoreFile = MediaStoreHelper.insertToMediaStore(activity, filePath);
            jsBridge.d(name, cbId, id, mediaStoreFile);
        } catch (Exception e) {
            e.printStackTrace();
            jsBridge.g(name, cbId, id, -3);
        }
    }

    /**
     * Compares canonical paths, so a path with .. segments or symlinks is judged by where it
     * really points. The appended separator keeps a sibling like /data/cache2/a.jpg from matching
     * folder /data/cache. A null folder, such as an absent external cache, gives false, and an
     * IOException from getCanonicalPath becomes -3 in addMedia.
     */
    private static boolean isInFolder(String filePath, File folder) throws IOException {
        return folder != null && new File(filePath).getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator);
    }

    /**
     * Any value that throws stops the whole answer with -3, so the page gets either every field or
     * none.
     */
    public void getDeviceInfo(Uri uri, final int cbId, final String id, final String name) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("devkey", MnaContext.INSTANCE.getDeviceIdHash());
            jsonObject.put("phonetype", ManufacturerUtil.INSTANCE.getMODEL());
            jsonObject.put("manufacture", ManufacturerUtil.INSTANCE.getMANUFACTURER());
            jsonObject.put("systemver", BuildUtils.a.d());
            jsonObject.put("ipaddr", IpAddressUtils.formatIpAddress(WifiManagerWrapper.a.D()));
            jsonObject.put("phonemac", DeviceInfoUtils.getWifiMacAddress(MnaContext.INSTANCE.getAppContext()));
            jsonObject.put("routermac", LocalBroadcastSender.getRouterMac().toUpperCase());
            jsonObject.put("wifiname", LocalBroadcastSender.getWifiSsid());
            jsonObject.put("installtime", TimeUtil.formatTime(LifecycleHelper.a.k()));
            jsBridge.d(name, cbId, id, jsonObject.toString());
        } catch (Exception e) {
            jsBridge.g(name, cbId, id, -3);
        }
    }

    /**
     * Runs the getSelfInfo action through UserNetWorkApi for the current login. Code 0 logs the
     * VIP list and answers with an empty string, and any other code answers -6.
     */
    public void chargeSuccess(Uri uri, final int cbId, final String id, final String name) {
        UserNetWorkApi.INSTANCE.doUserScoreAction(MnaLogin.INSTANCE.getLoginRet(), "getSelfInfo", true, new UserScoreCallback.ActionResponseListener() {
            @Override
            public void onResult(int code) {
                if (code == 0) {
                    ZLog.h(LOG_TAG, "VIPInfo " + JsonUtil.GsonInstance.toJson(MnaUser.INSTANCE.getUserInfo().vipInfo.vipList).toString());
                    jsBridge.d(name, cbId, id, "");
                } else {
                    jsBridge.g(name, cbId, id, -6);
                }
            }
        });
    }

    /**
     * A missing bundid answers -4 with a message; if startApp returns false, the answer is -100
     * naming the id.
     */
    public void launchAPP(Uri uri, final int cbId, final String id, final String name) {
        try {
            final String bundid = uri.getQueryParameter("bundid");
            if (TextUtils.isEmpty(bundid)) {
                jsBridge.h(name, cbId, id, -4, "param bundid is bad");
                return;
            }


            if (AppPackageUtils.startApp(activity, bundid)) {
                jsBridge.d(name, cbId, id, "");
            } else {
                jsBridge.h(name, cbId, id, -100, "launcher failed:" + bundid);
            }
        } catch (Exception e) {
            e.printStackTrace();
            jsBridge.g(name, cbId, id, -3);
        }
    }

    // Opens a WeChat mini program given by its user name, path and type
    public void startWechatAPP(Uri uri, final int cbId, final String id, final String name) {

        String userName = "";

        String mChannelPath = "";

        int mType = 0;

        // A missing or unparsable type falls back to 0. An exception while reading parameters is
        // only logged and leaves any unread value at its default, so an empty name or path then
        // answers -4.
        try {

            userName = uri.getQueryParameter("name");
            mChannelPath = uri.getQueryParameter("path");
            mType = NumberParser.parseInt(uri.getQueryParameter("type"), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(mChannelPath)) {
            // The WX login module object must be an IWXAPI to send the request, otherwise -3; a
            // false from sendReq answers -6.
            Object obj = UserLoginManager2.getInstance().getModuleObject(ePlatform.WX);
            if (obj != null && obj instanceof IWXAPI) {
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = userName;
                req.path = mChannelPath;
                req.miniprogramType = mType;
                boolean result = ((IWXAPI) obj).sendReq(req);
                if (result) {
                    jsBridge.d(name, cbId, id, "");
                } else {
                    jsBridge.g(name, cbId, id, -6);
                }
            } else {
                jsBridge.g(name, cbId, id, -3);
            }
        } else {
            jsBridge.g(name, cbId, id, -4);
        }
    }

    /**
     * When already logged in, it re-runs loginListener so the page gets the userInfoChanged event
     * and cookies are refreshed, then answers. When not logged in, it answers at once and then
     * shows the login screen, so the answer never carries the login outcome. That outcome arrives
     * later through loginListener if addLoginListener was called.
     */
    public void login(Uri uri, final int cbId, final String id, final String name) {
        UserLoginRet ret = MnaLogin.INSTANCE.getLoginRet();
        if (ret.isSuccess(true)) {
            loginListener.OnLoginNotify(ret);
            jsBridge.d(name, cbId, id, "");
        } else {
            jsBridge.d(name, cbId, id, "");
            MnaLogin.INSTANCE.showLogin();
        }
    }

    public void logout(Uri uri, final int cbId, final String id, final String name) {
        MnaLogin.INSTANCE.logout();
        jsBridge.d(name, cbId, id, "");
    }


    /**
     * Unlike login, this checks for null and calls isSuccess with false; it answers "1" or "0".
     */
    public void isLogin(Uri uri, final int cbId, final String id, final String name) {
        UserLoginRet totalRet = MnaLogin.INSTANCE.getLoginRet();
        if (totalRet != null && totalRet.isSuccess(false)) {
            jsBridge.d(name, cbId, id, "1");
        } else {
            jsBridge.d(name, cbId, id, "0");
        }
    }

    /**
     * Answers success even when activity is null and nothing was opened.
     */
    public void openSystemSettings(Uri uri, final int cbId, final String id, final String name) {
        Intent intentSettings =
                new Intent(android.provider.Settings.ACTION_SETTINGS);
        if (activity != null) {
            activity.startActivity(intentSettings);
        }
        jsBridge.d(name, cbId, id, "");
    }

    /**
     * Sends data to the stored callbackName, callbackId and callbackKey rather than to a request's
     * own ids; if that throws, it sends -3 to the same target instead.
     */
    public void notifyResult(final String data) {
        if (!TextUtils.isEmpty(callbackName)) {
            try {
                jsBridge.d(callbackName, callbackId, callbackKey, data);
            } catch (Exception e) {
                jsBridge.g(callbackName, callbackId, callbackKey, -3);
            }
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
    }

    protected Activity getActivity() {
        return this.activity;
    }
}
