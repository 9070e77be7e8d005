// Stand-in for the Tangram ad SDK's module interfaces (com.qq.e.comm.plugin.router.PublicApi).
package com.qq.e.comm.plugin.router;

import android.content.Context;

import com.qq.e.comm.plugin.webview.inner.IInnerWebView;

import org.json.JSONObject;

public interface PublicApi {
    interface DeviceInfoApi extends PublicApi {
        String getBuildModel();

        String getDeviceId();
    }

    interface WebViewApi extends PublicApi {
        IInnerWebView buildInnerWebView(Context context, JSONObject adData);
    }
}
