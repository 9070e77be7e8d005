// Stand-in for the Tangram ad SDK's landing-page web view interface (com.qq.e.comm.pi.ITGWebView).
package com.qq.e.comm.pi;

public interface ITGWebView {
    void bindAdData(String adId, String data);

    void setInnerWebViewListener(TGWebViewListener listener);
}
