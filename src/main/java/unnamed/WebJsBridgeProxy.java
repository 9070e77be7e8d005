package unnamed;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.zallalia.android.common.webview.nativeimpl.NativeWebView;
import com.zallalia.android.lib.jsbridge.BaseJsBridge;

import java.lang.reflect.Method;

/**
 * Dispatches a page's bridge calls to this object's methods. A call is the url
 * "jsbridge://&lt;method&gt;?callback=&lt;name&gt;&amp;cbId=&lt;n&gt;&amp;id=&lt;id&gt;&amp;&lt;params&gt;" and runs the public method
 * "&lt;method&gt;(Uri uri, int cbId, String id, String name)"; the method answers the page through
 * jsBridge (d: success, g/h: error codes).
 */
public class WebJsBridgeProxy extends JsBridge {
    private static final String TAG = "WebJsBridgeProxy";
    public static final String SCHEME = "jsbridge";
    // the page asked for a method the app does not have
    private static final int ERROR_NO_METHOD = -5;

    protected final BaseJsBridge jsBridge;
    private final NativeWebView webView;

    public WebJsBridgeProxy(Activity activity, NativeWebView webView) {
        this.webView = webView;
        this.jsBridge = new BaseJsBridge(webView);
    }

    public NativeWebView getWebView() {
        return webView;
    }

    @Override
    public boolean handleUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        if (!SCHEME.equalsIgnoreCase(uri.getScheme()) || TextUtils.isEmpty(uri.getHost())) {
            return false;
        }
        String methodName = uri.getHost();
        String name = uri.getQueryParameter("callback");
        if (name == null) {
            name = methodName;
        }
        String id = uri.getQueryParameter("id");
        if (id == null) {
            id = "";
        }
        int cbId = NumberParser.parseInt(uri.getQueryParameter("cbId"), -1);
        try {
            Method method = getClass().getMethod(methodName, Uri.class, int.class, String.class, String.class);
            method.invoke(this, uri, cbId, id, name);
        } catch (NoSuchMethodException e) {
            LogHelper.logInfo(TAG + " no bridge method:" + methodName);
            jsBridge.g(name, cbId, id, ERROR_NO_METHOD);
        } catch (Exception e) {
            LogHelper.logInfo(TAG + " bridge method " + methodName + " failed:" + e);
            jsBridge.g(name, cbId, id, -3);
        }
        return true;
    }

    @Override
    public void onRefresh() {
        if (webView != null) {
            webView.reload();
        }
    }
}
