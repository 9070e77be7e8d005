// Stand-in for the Tangram ad SDK's module lookup (com.qq.e.comm.plugin.router.PublicApiHelper): device info from the system, web views on android.webkit.
package com.qq.e.comm.plugin.router;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.webview.inner.IInnerWebView;
import com.qq.e.comm.plugin.webview.inner.InnerWebViewImpl;

import org.json.JSONObject;

public class PublicApiHelper {
    private static final PublicApi.DeviceInfoApi DEVICE_INFO = new PublicApi.DeviceInfoApi() {
        @Override
        public String getBuildModel() {
            return Build.MODEL;
        }

        @Override
        public String getDeviceId() {
            Context context = GDTADManager.getInstance().getAppContext();
            if (context == null) {
                return "";
            }
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        }
    };

    private static final PublicApi.WebViewApi WEB_VIEW = new PublicApi.WebViewApi() {
        @Override
        public IInnerWebView buildInnerWebView(Context context, JSONObject adData) {
            return context == null ? null : new InnerWebViewImpl(context);
        }
    };

    /** The implementation of the given module interface, or null for a module that is not here. */
    @SuppressWarnings("unchecked")
    public static <T extends PublicApi> T getModuleApi(Class<T> api) {
        if (api == PublicApi.DeviceInfoApi.class) {
            return (T) DEVICE_INFO;
        }
        if (api == PublicApi.WebViewApi.class) {
            return (T) WEB_VIEW;
        }
        return null;
    }
}
