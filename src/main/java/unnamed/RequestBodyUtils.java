package unnamed;

import okhttp3.RequestBody;

/**
 * A request body holding JSON text as it is.
 */
public final class RequestBodyUtils {
    private RequestBodyUtils() {
    }

    public static RequestBody createJsonBody(String json) {
        return RequestBody.create(JsonRequestBodyConverter.JSON_MEDIA_TYPE, json == null ? "" : json);
    }
}
