/*
 * Retrofit callback contract that redeclares both Callback methods for a typed response body.
 */
package unnamed;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public interface ApiCallback<T> extends Callback<T> {
    void onFailure(Call<T> apiCall, Throwable th);

    void onResponse(Call<T> apiCall, Response<T> response);
}
