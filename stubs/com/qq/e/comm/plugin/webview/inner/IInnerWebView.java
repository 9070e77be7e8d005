// Stand-in for the Tangram ad SDK's inner web view (com.qq.e.comm.plugin.webview.inner.IInnerWebView).
package com.qq.e.comm.plugin.webview.inner;

import android.view.View;
import android.webkit.ValueCallback;

public interface IInnerWebView {
    void setInnerWebViewListener(InnerWebViewListener listener);

    boolean canGoBack();

    void goBack();

    void destroySafely();

    void evaluateJavascript(String script, ValueCallback<String> callback);

    View getView();

    void loadData(String data, String mimeType, String encoding);

    void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl);

    void loadUrl(String url);

    void pauseTimers();

    void resumeTimers();

    void reload();
}
