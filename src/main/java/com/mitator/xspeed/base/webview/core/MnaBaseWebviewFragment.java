/*
 * Extends the native web view fragment so that pages get app, device and language data. `c` writes
 * cookies for the page's host, and `h` adds the same kind of data to the URL as query parameters.
 * Hosts that fall under a whitelisted domain also get a device cookie and, when a user is logged
 * in, login cookies for that whole domain. `j` creates the JS bridge proxy lazily, and `initView`
 * and `onDestroy` use that field directly, so `j` must have run before either of them. Some URLs
 * are handed to an outside launcher unless Xriver mode is on.
 */
package com.mitator.xspeed.base.webview.core;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import com.zallalia.android.common.webview.base.BaseWebViewFragment;
import com.zallalia.android.common.webview.nativeimpl.NativeCookieManager;
import com.zallalia.android.common.webview.nativeimpl.NativeWebViewFragment;
import com.zallalia.android.lib.log.ZLog;
import com.zallalia.android.lib.utils.os.ManufacturerUtil;
import com.mitator.xspeed.core.AAFComposeStateManager;
import com.mitator.xspeed.core.MnaContext;
import com.mitator.xspeed.core.login.MnaLogin;
import com.mitator.xspeed.lib.login.user.ret.UserLoginRet;
import com.mitator.xspeed.lib.login.user.ret.ePlatform;

import java.util.HashMap;

import unnamed.JsBridge;
import unnamed.KeyValueStore;
import unnamed.LogHelper;
import unnamed.SettingsLauncher;
import unnamed.WebLogger;
import unnamed.XSpeedConfig;

public class MnaBaseWebviewFragment extends NativeWebViewFragment {
    public static final String MOC_APP_ID_KEY = "mocappid";
    private static final String VERSION_KEY = "MnaVersion";
    private static final String JS_VERSION_KEY = "JSVersion";
    private static final String VERSION_NAME_KEY = "MnaVersionName";
    /**
     * These are the query parameter names that `h` appends; `setCookies` writes cookies with the
     * same names but as string literals.
     */
    private static final String VERSION_CODE_KEY = "MnaVersionCode";
    private static final String PLATFORM_KEY = "MnaPlatform";
    private static final String CLIENT_TIME_KEY = "MnaClientTime";
    private static final String LANGUAGE_KEY = "MnaLan";
    private static final String DEV_KEY = "MnaDev";
    private static final String MANUFACTURER_KEY = "MnaManufacturer";

    /**
     * Set only by `j` and then reused, so every caller shares one proxy for the fragment's life.
     */
    private MnaBaseJsBridgeProxy jsBridgeProxy;

    // Maps remote script URLs to bundled asset paths
    private HashMap<String, String> jsMappingTable = new HashMap<String, String>() {
        {
            // The key must match the remote URL exactly; `i` hands this map to the base class.
            put("http://dl.example/INO/js/jsbridge.min.new.js", "web/js/jsbridge.min.new.js");
        }
    };

    /**
     * Host-scoped cookies are always written for any URL that has a host, and whitelisted hosts
     * get extra cookies. Any exception is printed and swallowed, so a bad URL never reaches the
     * caller.
     */
    public static void setCookies(String url) {
        try {
            Uri uri = Uri.parse(url);
            // A URL such as "about:blank" parses but has no host, so the method returns before any
            // cookie is written or synced.
            if (uri == null || uri.getHost() == null) {
                return;
            }
            // Lower-casing lets a host such as "WEB.EXAMPLE" match the lower-case list entry
            // "web.example".
            String lowerCase = uri.getHost().toLowerCase();
            setCookie(url, "MnaVersionName", MnaContext.INSTANCE.getVersionName(), lowerCase);
            setCookie(url, "MnaVersionCode", String.valueOf(MnaContext.INSTANCE.getVersionCode()), lowerCase);
            setCookie(url, "MnaPlatform", String.valueOf(1), lowerCase);
            setCookie(url, "MnaDev", String.valueOf(MnaContext.INSTANCE.isRelease()), lowerCase);
            setCookie(url, "mocappid", XSpeedConfig.getAppIdString(), lowerCase);
            setCookie(url, "channel", MnaContext.INSTANCE.getChannel(), lowerCase);
            setCookie(url, MnaBaseWebviewFragment.MANUFACTURER_KEY, ManufacturerUtil.INSTANCE.getMANUFACTURER(), lowerCase);
            String whitelistDomain = findWhitelistDomain(lowerCase);
            if (!TextUtils.isEmpty(whitelistDomain)) {
                // The device cookie is scoped to the whitelist domain so its subdomains share it;
                // the other cookies in this block stay on the exact host.
                setCookie(url, "devkey", String.valueOf(MnaContext.INSTANCE.getDeviceIdHash()), whitelistDomain);
                setCookie(url, "MnaBundleId", MnaContext.INSTANCE.getAppContext().getPackageName(), lowerCase);
                setCookie(url, "lang", AAFComposeStateManager.INSTANCE.getLanguageConfigString(), lowerCase);
                setCookie(url, "channel", MnaContext.INSTANCE.getChannel(), lowerCase);
                // This parses the URL and checks the whitelist again, then syncs by itself when a
                // user is logged in.
                setLoginCookies(url);
            }
            // This sync runs even when nothing was written beyond the host-scoped cookies.
            syncCookies();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the four login cookies only when the host is whitelisted and `MnaLogin` has a
     * non-null login result; otherwise it only logs.
     */
    public static void setLoginCookies(String url) {
        try {
            WebLogger.INSTANCE.log("add webview addLoginCookie：" + url);
            if (TextUtils.isEmpty(url)) {
                return;
            }
            Uri uri = Uri.parse(url);
            if (uri == null || uri.getHost() == null) {
                return;
            }
            String host = uri.getHost().toLowerCase();
            String whitelistDomain = findWhitelistDomain(host);
            if (!TextUtils.isEmpty(whitelistDomain)) {
                UserLoginRet loginRet = MnaLogin.INSTANCE.getLoginRet();
                WebLogger.INSTANCE.log("add webview addLoginCookie：" + loginRet);
                if (loginRet != null) {
                    setCookie(url, "openid", loginRet.openId, whitelistDomain);
                    // The numeric platform code is turned into its short name, for example 1 for
                    // `QQUserLoginRet` and 2 for `WXUserLoginRet`.
                    setCookie(url, "platform", ePlatform.fromCode(loginRet.platform).getShortName(), whitelistDomain);
                    setCookie(url, "p_appid", MnaContext.INSTANCE.getAppIdByPlatform(loginRet.platform), whitelistDomain);
                    setCookie(url, "accessToken", loginRet.getToken(), whitelistDomain);
                    // Syncs only after the login cookies were actually set.
                    syncCookies();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Returns the whitelisted cookie domain the host equals or is a subdomain of, or null
    public static String findWhitelistDomain(String host) {
        LogHelper.logDebug("cookie domain");
        // The list is read from the key "whitelistDomain", with the default split on "_" into four
        // entries, and the first match wins. For host "m.web.example", the entry "web.example"
        // becomes ".web.example", the host ends with it, and "web.example" is returned. For
        // "badweb.example" there is no match, because the dot marks the label boundary.
        for (String domain : KeyValueStore.getString("whitelistDomain", "app.example_web.example_app-test.example_dl.example").split("_")) {
            if (host.equals(domain) || host.endsWith(domain.startsWith(".") ? domain : "." + domain)) {
                return domain;
            }
        }
        return null;
    }

    @Override
    protected void initView(@NonNull View view) {
        // `super` runs first, and the proxy field must already have been set by `j`.
        super.initView(view);
        this.jsBridgeProxy.addLoginListener();
    }

    public static MnaBaseWebviewFragment newInstance(String url) {
        MnaBaseWebviewFragment newInstance = new MnaBaseWebviewFragment();
        // The arguments bundle is built by `BaseWebViewFragment.n` from the URL and an empty
        // second value.
        newInstance.setArguments(BaseWebViewFragment.n(url, ""));
        return newInstance;
    }

    public static MnaBaseWebviewFragment newInstanceWithRefresh(String url, boolean shouldRefresh) {
        MnaBaseWebviewFragment newInstance = new MnaBaseWebviewFragment();
        Bundle n = BaseWebViewFragment.n(url, "");
        // The refresh flag goes into the same bundle that `n` built.
        n.putBoolean("refresh", shouldRefresh);
        newInstance.setArguments(n);
        return newInstance;
    }

    @Override
    protected String l() {
        // For version name 2.0 and code 200 this returns "
        // MnaVersion/2.0/200/1/JSVersion/1.4.5/27", including the leading space.
        return " MnaVersion/" + MnaContext.INSTANCE.getVersionName() + "/" + MnaContext.INSTANCE.getVersionCode() + "/1/JSVersion/1.4.5/27";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listener added in `initView`, after `super` has torn the fragment down.
        this.jsBridgeProxy.removeLoginListener();
    }

    @Override
    protected JsBridge j() {
        if (this.jsBridgeProxy == null) {
            this.jsBridgeProxy = new MnaBaseJsBridgeProxy(getActivity(), E);
        }
        return this.jsBridgeProxy;
    }

    protected class SslWebViewClient extends d {
        protected SslWebViewClient() {
            super();
        }

        @Override
        @SuppressLint({"WebViewClientOnReceivedSslError"})
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // Passes the error straight on to the superclass, with no handling of its own.
            super.onReceivedSslError(webView, sslErrorHandler, sslError);
        }
    }

    @Override
    protected WebViewClient y0() {
        // Every call creates a new client.
        return new SslWebViewClient();
    }

    @Override
    protected void c(String url) {
        // Null or empty URLs are skipped, so `setCookies` never parses them.
        if (!TextUtils.isEmpty(url)) {
            setCookies(url);
        }
    }

    @Override
    protected boolean z(String url) {
        // The comparison ignores case and uses the URL stored under "downloadUrl", or the default;
        // `url` must not be null.
        return url.equalsIgnoreCase(KeyValueStore.getString("downloadUrl", "http://dl.example/INO/ino_download.html"));
    }

    @Override
    protected boolean I(String url, String str) {
        // Outside Xriver mode, the URL goes to `SettingsLauncher.openUrl` and its result is
        // returned; in Xriver mode the base class decides.
        return !MnaContext.INSTANCE.isXriverMode() ? SettingsLauncher.openUrl(getContext(), url) : super.I(url, str);
    }

    @Override
    protected String h(String url) {
        LogHelper.logDebug("WebPageFragment -> :" + url);
        String url2 = Uri.parse(url).buildUpon().appendQueryParameter(MnaBaseWebviewFragment.VERSION_NAME_KEY, MnaContext.INSTANCE.getVersionName()).appendQueryParameter(MnaBaseWebviewFragment.VERSION_CODE_KEY, String.valueOf(MnaContext.INSTANCE.getVersionCode())).appendQueryParameter(MnaBaseWebviewFragment.PLATFORM_KEY, String.valueOf(1)).appendQueryParameter(MnaBaseWebviewFragment.CLIENT_TIME_KEY, String.valueOf(System.currentTimeMillis())).appendQueryParameter(MnaBaseWebviewFragment.LANGUAGE_KEY, AAFComposeStateManager.INSTANCE.getLanguageConfigString()).toString();
        LogHelper.logDebug("WebPageFragment -> :" + url2);
        return url2;
    }

    /**
     * An empty key is only logged and nothing is written. A null value is stored as an empty
     * string, with path "/" and the fixed value 86400 passed as the last argument.
     */
    public static void setCookie(String url, String key, String value, String domain) {
        if (TextUtils.isEmpty(key)) {
            LogHelper.logInfo("cookie key or value is bad");
        } else if (value == null) {
            NativeCookieManager.INSTANCE.setCookie(url, key, "", "/", domain, 86400L);
        } else {
            NativeCookieManager.INSTANCE.setCookie(url, key, value, "/", domain, 86400L);
        }
    }

    public static void syncCookies() {
        NativeCookieManager.INSTANCE.syncCookie();
    }

    @Override
    protected void A() {
        // `A` and `B` only log the visibility change and whether the root view exists.
        ZLog.h("setUserVisibleHint", this + ",isVisibleToUser: true, hasCreateView:" + isRootViewCreated());
    }

    @Override
    protected void B() {
        ZLog.h("setUserVisibleHint", this + ",isVisibleToUser: false, hasCreateView:" + isRootViewCreated());
    }

    @Override
    public HashMap<String, String> i() {
        // Returns the field itself, so a caller that changes the map changes the fragment's
        // mapping.
        return this.jsMappingTable;
    }
}
