// Stand-in for the Tangram ad SDK's inner web view listener (com.qq.e.comm.plugin.webview.inner.InnerWebViewListener).
package com.qq.e.comm.plugin.webview.inner;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.ValueCallback;

public interface InnerWebViewListener {
    void onLeftApplication();

    void onLoadError(String url, int code, String msg);

    void onLoadSuccess(String url);

    void onOverrideUrlLoading(String url);

    void onPageFinished(String url);

    void onPageStarted(String url, Bitmap favicon);

    void onProgressChanged(int progress);

    void onReceivedError(int code, String msg, String url);

    void onReceivedHttpError(int code, String msg);

    void onReceivedTitle(String title);

    boolean onShowFileChooser(ValueCallback<Uri[]> filePath, Intent intent);

    void openFileChooser(ValueCallback<Uri> filePath, Intent intent);
}
