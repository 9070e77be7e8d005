// Stands in for the renamed private framework's web page fragment (com.zallalia.android.common.webview.nativeimpl.NativeWebViewFragment), on android.webkit.WebView.
package com.zallalia.android.common.webview.nativeimpl;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zallalia.android.common.webview.base.BaseWebViewFragment;
import com.zallalia.android.lib.log.ZLog;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import unnamed.JsBridge;

/**
 * A web page in a {@link NativeWebView} ({@link #E}). Hooks for subclasses: l() text added to the
 * user agent, j() the script bridge, h(url) the url actually loaded, c(url) called before each
 * load (cookies), z(url) whether a link is a download page opened outside, I(url, reason) opens a
 * link outside the web view, i() remote script urls served from the app's assets, x0()/y0() the
 * chrome and page clients, A()/B() the page became visible/hidden.
 */
public class NativeWebViewFragment extends BaseWebViewFragment {

    private static final String TAG = "NativeWebViewFragment";
    private static final String KEY_REFRESH = "refresh";

    protected NativeWebView E;
    private JsBridge bridge;
    private boolean refreshOnShow = false;
    private boolean loadedOnce = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        E = new NativeWebView(inflater.getContext());
        root.addView(E, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    @Override
    protected void parseBundle(@NonNull Bundle bundle, boolean isReopen) {
        super.parseBundle(bundle, isReopen);
        refreshOnShow = bundle.getBoolean(KEY_REFRESH, false);
    }

    @Override
    protected void initView(@NonNull View view) {
        super.initView(view);
        String ua = l();
        if (!TextUtils.isEmpty(ua)) {
            E.getSettings().setUserAgentString(E.getSettings().getUserAgentString() + ua);
        }
        bridge = j();
        E.setWebChromeClient(x0());
        E.setWebViewClient(y0());
        load(mUrl);
    }

    private void load(String url) {
        if (E == null || TextUtils.isEmpty(url)) {
            return;
        }
        String finalUrl = h(url);
        c(finalUrl);
        E.loadUrl(finalUrl);
        loadedOnce = true;
    }

    /** Loads another page in this fragment. */
    public void loadUrl(String url) {
        mUrl = url;
        load(url);
    }

    @Override
    public void onNewBundle(@Nullable Bundle bundle) {
        super.onNewBundle(bundle);
        if (bundle != null && bundle.getString(KEY_URL) != null && isRootViewCreated()) {
            load(mUrl);
        }
    }

    /** Text added to the web view's user agent. */
    protected String l() {
        return "";
    }

    /** The bridge that answers the page's script calls; null for none. */
    protected JsBridge j() {
        return null;
    }

    /** The url to load for url (e.g. with extra query parameters). */
    protected String h(String url) {
        return url;
    }

    /** Called before a url is loaded. */
    protected void c(String url) {
    }

    /** Whether url is a download page, opened outside the web view. */
    protected boolean z(String url) {
        return false;
    }

    /** Opens url outside the web view (another app or the browser); true when something opened it. */
    protected boolean I(String url, String reason) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            if (getContext() == null || intent.resolveActivity(getContext().getPackageManager()) == null) {
                return false;
            }
            startActivity(intent);
            return true;
        } catch (Exception e) {
            ZLog.k(TAG, "open outside failed: " + url + " " + e);
            return false;
        }
    }

    /** Remote script urls and the asset paths that stand in for them. */
    public HashMap<String, String> i() {
        return new HashMap<>();
    }

    protected WebChromeClient x0() {
        return new c();
    }

    protected WebViewClient y0() {
        return new d();
    }

    /** The page became visible. */
    protected void A() {
    }

    /** The page was hidden. */
    protected void B() {
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        if (refreshOnShow && loadedOnce && E != null) {
            E.reload();
        }
        A();
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        B();
    }

    @Override
    public boolean onBackPressedSupport() {
        if (E != null && E.canGoBack()) {
            E.goBack();
            return true;
        }
        return super.onBackPressedSupport();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (E != null) {
            E.onResume();
        }
    }

    @Override
    public void onPause() {
        if (E != null) {
            E.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        if (E != null) {
            ViewGroup parent = (ViewGroup) E.getParent();
            if (parent != null) {
                parent.removeView(E);
            }
            E.destroy();
            E = null;
        }
        super.onDestroyView();
    }

    /** The page's chrome client: page title and script dialogs. */
    public class c extends WebChromeClient {
        public c() {
            super();
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (TextUtils.isEmpty(mTitle) && title != null) {
                mTitle = title;
            }
        }
    }

    /** The page client: bridge calls, links that leave the web view, asset-served scripts. */
    public class d extends WebViewClient {
        public d() {
            super();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return overrideUrl(request.getUrl().toString());
        }

        @SuppressWarnings("deprecation")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return overrideUrl(url);
        }

        private boolean overrideUrl(String url) {
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            if (bridge != null && bridge.handleUrl(url)) {
                return true;
            }
            String scheme = Uri.parse(url).getScheme();
            boolean web = "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
            if (web && !z(url)) {
                c(url);
                return false;
            }
            I(url, web ? "download" : "scheme");
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Nullable
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            Map<String, String> table = i();
            String asset = table == null ? null : table.get(url);
            if (asset != null && getContext() != null) {
                try {
                    InputStream in = getContext().getAssets().open(asset);
                    String mime = asset.endsWith(".js") ? "application/javascript" : "text/plain";
                    return new WebResourceResponse(mime, "utf-8", in);
                } catch (Exception e) {
                    ZLog.k(TAG, "asset for " + url + " missing: " + e);
                }
            }
            return super.shouldInterceptRequest(view, request);
        }
    }
}
