package unnamed;

import retrofit2.Response;

/**
 * onResponse receives the retrofit Response; onFailure receives the thrown error.
 */
public interface ApiCallback<T> {
    void onFailure(ApiCall<T> apiCall, Throwable th);

    void onResponse(ApiCall<T> apiCall, Response<T> response);
}
