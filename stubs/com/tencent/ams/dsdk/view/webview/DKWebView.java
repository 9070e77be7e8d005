// Stand-in for the AMS dynamic-ad SDK's web view ability (com.tencent.ams.dsdk.view.webview.DKWebView).
package com.tencent.ams.dsdk.view.webview;

public interface DKWebView {
}
