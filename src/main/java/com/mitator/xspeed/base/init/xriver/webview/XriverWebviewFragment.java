/*
 * WebView fragment that wires the pay SDK into page handling. Its chrome client offers each
 * JavaScript alert to the SDK's H5 pay hook first, and its page client calls the SDK's H5 pay init
 * after every page load. Both clients are inner classes so they can reach the fragment's activity.
 */
package com.mitator.xspeed.base.init.xriver.webview;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zallalia.android.common.webview.nativeimpl.NativeWebViewFragment;
import com.mitator.xspeed.base.webview.core.MnaBaseWebviewFragment;
import com.tencent.midas.api.APMidasPayAPI;

import org.jetbrains.annotations.NotNull;

public class XriverWebviewFragment extends MnaBaseWebviewFragment {

    @Override
    @NotNull
    protected WebChromeClient x0() {
        return XriverWebviewFragment.this.new PayChromeClient();
    }

    @Override
    @NotNull
    protected WebViewClient y0() {
        return XriverWebviewFragment.this.new PayPageClient();
    }

    class PayChromeClient extends NativeWebViewFragment.c {
        public PayChromeClient() {
            super();
        }

        @Override
        public boolean onJsAlert(@NotNull WebView view, @NotNull String url, @NotNull String message, @NotNull JsResult result) {
            // 0 means the pay SDK handled the alert itself
            if (APMidasPayAPI.h5PayHook(XriverWebviewFragment.this.getActivity(), view, url, message, result) == 0) {
                // Cancelling lets the page's alert call return without a dialog, and returning
                // true tells the WebView the alert was handled.
                result.cancel();
                return true;
            }
            return super.onJsAlert(view, url, message, result);
        }
    }

    class PayPageClient extends NativeWebViewFragment.d {
        PayPageClient() {
            super();
        }

        @Override
        public void onPageFinished(@NotNull WebView view, @NotNull String url) {
            // Base page-finished handling runs first, then the SDK init receives the loaded view.
            super.onPageFinished(view, url);
            APMidasPayAPI.h5PayInit(XriverWebviewFragment.this.getActivity(), view);
        }
    }
}
