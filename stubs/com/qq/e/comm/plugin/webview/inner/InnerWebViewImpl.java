// Stand-in for the Tangram ad SDK's inner web view implementation, on android.webkit.WebView.
package com.qq.e.comm.plugin.webview.inner;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class InnerWebViewImpl implements IInnerWebView {
    private final WebView webView;
    private InnerWebViewListener listener;

    public InnerWebViewImpl(Context context) {
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Uri uri = request.getUrl();
                String scheme = uri.getScheme();
                InnerWebViewListener l = listener;
                if (l != null) {
                    l.onOverrideUrlLoading(uri.toString());
                }
                if (scheme != null && !scheme.startsWith("http")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        view.getContext().startActivity(intent);
                        if (l != null) {
                            l.onLeftApplication();
                        }
                    } catch (ActivityNotFoundException ignored) {
                        // no app for this link
                    }
                    return true;
                }
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                InnerWebViewListener l = listener;
                if (l != null) {
                    l.onPageStarted(url, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                InnerWebViewListener l = listener;
                if (l != null) {
                    l.onPageFinished(url);
                    l.onLoadSuccess(url);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                InnerWebViewListener l = listener;
                if (l != null && request.isForMainFrame()) {
                    String url = request.getUrl().toString();
                    l.onReceivedError(error.getErrorCode(), String.valueOf(error.getDescription()), url);
                    l.onLoadError(url, error.getErrorCode(), String.valueOf(error.getDescription()));
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
                InnerWebViewListener l = listener;
                if (l != null && request.isForMainFrame()) {
                    l.onReceivedHttpError(response.getStatusCode(), response.getReasonPhrase());
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                InnerWebViewListener l = listener;
                if (l != null) {
                    l.onProgressChanged(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                InnerWebViewListener l = listener;
                if (l != null) {
                    l.onReceivedTitle(title);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
                InnerWebViewListener l = listener;
                return l != null && l.onShowFileChooser(filePathCallback, params.createIntent());
            }
        });
    }

    @Override
    public void setInnerWebViewListener(InnerWebViewListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean canGoBack() {
        return webView.canGoBack();
    }

    @Override
    public void goBack() {
        webView.goBack();
    }

    @Override
    public void destroySafely() {
        listener = null;
        webView.stopLoading();
        webView.destroy();
    }

    @Override
    public void evaluateJavascript(String script, ValueCallback<String> callback) {
        webView.evaluateJavascript(script, callback);
    }

    @Override
    public View getView() {
        return webView;
    }

    @Override
    public void loadData(String data, String mimeType, String encoding) {
        webView.loadData(data, mimeType, encoding);
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        webView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    @Override
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    @Override
    public void pauseTimers() {
        webView.pauseTimers();
    }

    @Override
    public void resumeTimers() {
        webView.resumeTimers();
    }

    @Override
    public void reload() {
        webView.reload();
    }
}
