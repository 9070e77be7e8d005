// Stand-in for the Tangram ad SDK's landing-page web view listener (com.qq.e.comm.pi.TGWebViewListener).
package com.qq.e.comm.pi;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.ValueCallback;

public interface TGWebViewListener {
    void onThirdAppLaunched();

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
