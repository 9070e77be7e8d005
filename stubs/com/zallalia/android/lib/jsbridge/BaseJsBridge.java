// Stands in for the renamed private framework's script bridge answerer (com.zallalia.android.lib.jsbridge.BaseJsBridge).
package com.zallalia.android.lib.jsbridge;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Answers a page's bridge calls: runs {@code window[name](json)} in the page, json being
 * {"type": "callback"|"event", "cbId", "id", "ret", "msg", "result", "data"}; ret 0 is success.
 */
public class BaseJsBridge {

    public enum ResponseType {
        Callback("callback"),
        Event("event");

        private final String value;

        ResponseType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    private final WebView webView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BaseJsBridge(WebView webView) {
        this.webView = webView;
    }

    /** Success with a result text. */
    public void d(String name, int cbId, String id, String result) {
        f(name, cbId, id, "", null, ResponseType.Callback, 0, result);
    }

    /** A result code (as text) with extra data. */
    public void e(String name, int cbId, String id, String result, Map<String, String> data) {
        f(name, cbId, id, "", data, ResponseType.Callback, 0, result);
    }

    /** An event or callback with a message and data. */
    public void f(String name, int cbId, String id, String msg, Map<String, String> data, ResponseType type) {
        f(name, cbId, id, msg, data, type, 0, "");
    }

    /** An error code. */
    public void g(String name, int cbId, String id, int ret) {
        f(name, cbId, id, "", null, ResponseType.Callback, ret, "");
    }

    /** An error code with a message. */
    public void h(String name, int cbId, String id, int ret, String msg) {
        f(name, cbId, id, msg, null, ResponseType.Callback, ret, "");
    }

    private void f(String name, int cbId, String id, String msg, Map<String, String> data, ResponseType type, int ret, String result) {
        if (webView == null || name == null || name.isEmpty()) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("type", type.getValue());
            json.put("cbId", cbId);
            json.put("id", id == null ? "" : id);
            json.put("ret", ret);
            json.put("msg", msg == null ? "" : msg);
            json.put("result", result == null ? "" : result);
            JSONObject dataJson = new JSONObject();
            if (data != null) {
                for (Map.Entry<String, String> entry : data.entrySet()) {
                    dataJson.put(entry.getKey(), entry.getValue());
                }
            }
            json.put("data", dataJson);
        } catch (JSONException e) {
            return;
        }
        final String script = "(function(){var f=window[" + JSONObject.quote(name) + "];"
                + "if(typeof f==='function'){f(" + json + ");}})();";
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(script, null);
            }
        });
    }
}
