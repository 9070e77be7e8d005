package unnamed;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A Retrofit callback that sorts an answer into success, login error or error. An HTTP failure or
 * a missing body gives onError with the HTTP code; a BaseResponse with a non-zero errCode gives
 * onLoginError for the account codes (1010xx) and onError for the rest; a transport failure gives
 * onError with CODE_NETWORK.
 */
public abstract class ResultCallback2<T> implements Callback<T> {
    public static final int CODE_NETWORK = -1;

    public abstract void onSuccess(T result);

    public void onError(int code, String msg) {
        LogHelper.logWarning("request error code:" + code + ", msg:" + msg);
    }

    public void onLoginError(int code, String msg) {
        LogHelper.logWarning("request login error code:" + code + ", msg:" + msg);
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        T body = response.body();
        if (!response.isSuccessful() || body == null) {
            onError(response.code(), response.message());
            return;
        }
        if (body instanceof BaseResponse) {
            BaseResponse base = (BaseResponse) body;
            int code = base.getErrCode();
            if (code != 0) {
                if (code / 100 == ErrorCodes2.ERR_AUTH / 100) {
                    onLoginError(code, base.getMessage());
                } else {
                    onError(code, base.getMessage());
                }
                return;
            }
        }
        onSuccess(body);
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        onError(CODE_NETWORK, String.valueOf(t.getMessage()));
    }
}
