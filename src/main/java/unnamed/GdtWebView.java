/*
 * Wraps an inner web view obtained from a module API behind the ITGWebView interface. Callers pass
 * an ad id and JSON with bindAdData and then call create, which parses the JSON, reports a trace
 * event and builds the inner view. Every other method forwards to that view and does nothing, or
 * returns false or null, until it exists. Context and listener are held through weak references,
 * and inner callbacks look the listener up when each event fires, so it may be set before or after
 * create.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;

import com.qq.e.comm.pi.ITGWebView;
import com.qq.e.comm.pi.TGWebViewListener;
import com.qq.e.comm.plugin.m.ay;
import com.qq.e.comm.plugin.router.PublicApi;
import com.qq.e.comm.plugin.router.PublicApiHelper;
import com.qq.e.comm.plugin.stat.StatTracer;
import com.qq.e.comm.plugin.webview.inner.IInnerWebView;
import com.qq.e.comm.plugin.webview.inner.InnerWebViewListener;
import com.qq.e.comm.util.GDTLogger;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class GdtWebView implements ITGWebView {

	private IInnerWebView innerWebView;
	private String adId;
	/**
	 * Read only by create, so bindAdData must be called before it.
	 */
	private String jsonData;
	private WeakReference<Context> contextRef;
	private WeakReference<TGWebViewListener> listenerWr;

	public GdtWebView(Context context) {
		contextRef = new WeakReference<Context>(context);
	}

	public boolean canGoBack() {
		return innerWebView != null && innerWebView.canGoBack();
	}

	public void create() {
		// When ay.a rejects the context reference, create returns and innerWebView is left as it
		// was.
		if (!ay.a(contextRef)) {
			return;
		}
		try {
			JSONObject data = null;
			// Empty or null data yields a null JSONObject, which is passed on as is to reportTrace
			// and buildInnerWebView.
			if (!TextUtils.isEmpty(jsonData)) {
				data = new JSONObject(jsonData);
			}
			reportTrace(data);
			innerWebView = PublicApiHelper
					.getModuleApi(PublicApi.WebViewApi.class)
					.buildInnerWebView(contextRef.get(), data);
			// A null result is logged, and the wrapper stays inert.
			if (innerWebView == null) {
				GDTLogger.e("create sdk webView failed！");
				return;
			}
			// Each callback fetches the listener when the event fires and drops the event if none
			// is returned.
			innerWebView.setInnerWebViewListener(new InnerWebViewListener() {

				@Override
				public void onLeftApplication() {
					TGWebViewListener listener = ay.b(listenerWr);
					if (listener != null) {
						listener.onThirdAppLaunched();
					}
				}

				public void onLoadError(String url, int code, String msg) {
					TGWebViewListener listener = ay.b(listenerWr);
					if (listener != null) {
						listener.onLoadError(url, code, msg);
					}
				}

				public void onLoadSuccess(String url) {
					TGWebViewListener listener = ay.b(listenerWr);
					if (listener != null) {
						listener.onLoadSuccess(url);
					}

				}

				public void onOverrideUrlLoading(String url) {
					TGWebViewListener listener = ay.b(listenerWr);
					if (listener != null) {
						listener.onOverrideUrlLoading(url);
					}
				}

				public void onPageFinished(String url) {
					TGWebViewListener listener = ay.b(listenerWr);
					if (listener != null) {
						listener.onPageFinished(url);
					}
				}

				public void onPageStarted(String url, Bitmap bitmap) {
					TGWebViewListener listener = ay.b(listenerWr);
					if (listener != null) {
						listener.onPageStarted(url, bitmap);
					}
				}

				public void onProgressChanged(int i) {
					TGWebViewListener listener = ay.b(listenerWr);
					if (listener != null) {
						listener.onProgressChanged(i);
					}
				}

				public void onReceivedError(int code, String msg, String url) {
					TGWebViewListener listener = ay.b(listenerWr);
					if (listener != null) {
						listener.onReceivedError(code, msg, url);
					}
				}

				public void onReceivedHttpError(int code, String msg) {
					TGWebViewListener listener = ay.b(listenerWr);
					if (listener != null) {
						listener.onReceivedHttpError(code, msg);
					}
				}

				public void onReceivedTitle(String title) {
					TGWebViewListener listener = ay.b(listenerWr);
					if (listener != null) {
						listener.onReceivedTitle(title);
					}
				}

				public boolean onShowFileChooser(
						ValueCallback<Uri[]> filePath, Intent intent) {
					TGWebViewListener listener = ay.b(listenerWr);
					if (listener != null) {
						return listener.onShowFileChooser(filePath, intent);
					}
					// With no listener, the chooser request is reported as unhandled.
					return false;
				}

				public void openFileChooser(ValueCallback<Uri> filePath,
						Intent intent) {
					TGWebViewListener listener = ay.b(listenerWr);
					if (listener != null) {
						listener.openFileChooser(filePath, intent);
					}

				}
			});
		} catch (JSONException e) {
			GDTLogger.e(e.getMessage());
		} catch (Throwable e) {
			GDTLogger.e(e.getMessage());
		}
	}

	public void destroySafely() {
		if (innerWebView != null) {
			innerWebView.destroySafely();
		}
	}

	public void evaluateJavascript(String arg0, ValueCallback<String> arg1) {
		if (innerWebView != null) {
			innerWebView.evaluateJavascript(arg0, arg1);
		}
	}

	public View getView() {
		// Null until create has built the inner view, so callers must check it before adding it to
		// a layout.
		return innerWebView != null ? innerWebView.getView() : null;
	}

	public void goBack() {
		if (innerWebView != null) {
			innerWebView.goBack();
		}
	}

	public void loadData(String html, String mimeType, String encodingType) {
		if (innerWebView != null) {
			innerWebView.loadData(html, mimeType, encodingType);
		}

	}

	public void loadDataWithBaseURL(String baseUrl, String data,
			String mimeType, String encoding, String failUrl) {
		if (innerWebView != null) {
			innerWebView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding,
					failUrl);
		}
	}

	public void loadUrl(String url) {
		if (innerWebView != null) {
			innerWebView.loadUrl(url);
		}
	}

	public void pauseTimers() {
		if (innerWebView != null) {
			innerWebView.pauseTimers();
		}
	}

	public void reload() {
		if (innerWebView != null) {
			innerWebView.reload();
		}
	}

	public void resumeTimers() {
		if (innerWebView != null) {
			innerWebView.resumeTimers();
		}

	}

	@Override
	public void bindAdData(String adId, String data) {
		// Only stores the values; nothing is parsed or built until create runs.
		this.adId = adId;
		jsonData = data;
	}

	@Override
	public void setInnerWebViewListener(TGWebViewListener listener) {
		// Only a weak reference is kept, so the caller must hold the listener elsewhere for events
		// to keep arriving.
		this.listenerWr = new WeakReference<TGWebViewListener>(listener);

	}

	private void reportTrace(JSONObject jo) {
		// Skipped when ab.a rejects the object; otherwise the event carries the traceid and cl
		// fields (empty strings via optString when they are absent) plus the bound adId.
		if (!com.qq.e.comm.plugin.m.ab.a(jo)) {
			return;
		}
		com.qq.e.comm.plugin.stat.b sc = new com.qq.e.comm.plugin.stat.b();
		sc.c(jo.optString("traceid"));
		sc.b(jo.optString("cl"));
		sc.a(adId);
		StatTracer.trackEvent(4003051, 0, sc, null);

	}
}
