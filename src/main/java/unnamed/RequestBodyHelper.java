package unnamed;

import okhttp3.RequestBody;

/**
 * A Base64 request body for the feedback endpoints; the same encoding as Base64Helper.
 */
public final class RequestBodyHelper {
    private RequestBodyHelper() {
    }

    public static RequestBody create(String text) {
        return Base64Helper.toRequestBody(text);
    }
}
