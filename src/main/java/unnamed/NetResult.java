/*
 * Holds the outcome of one network request: status code, body text, error, loading and cached
 * flags, and an optional payload and session.
 */
package unnamed;

import android.text.TextUtils;

public class NetResult {
    private Object mData;

    public int code = -1;
    public String body;
    public Exception error = null;
    public boolean loading = false;
    public boolean cached = false;
    private AnimationNode session;

    public final Object getData() {
        return mData;
    }

    public final boolean isHttpOk() {
        return code == 200;
    }

    /**
     * Success needs HTTP 200, a non-empty body and no error; the initial code of -1 fails the
     * first test.
     */
    public final boolean isSuccess() {
        return isHttpOk() && !TextUtils.isEmpty(body) && error == null;
    }

    public final AnimationNode getSession() {
        return session;
    }

    public final boolean hasError() {
        return error != null;
    }

    public final boolean hasBody() {
        return !TextUtils.isEmpty(body);
    }

    public final boolean isSessionValid() {
        return session != null && session.isValid();
    }

    public final void setSession(AnimationNode value) {
        session = value;
    }

    /**
     * Null is ignored, so an earlier payload can't be cleared through this setter.
     */
    public final void setData(Object data) {
        if(data != null) mData = data;
    }

    public final void stopLoading() {
        loading = false;
    }
}
