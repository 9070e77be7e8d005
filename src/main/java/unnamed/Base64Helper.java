/*
 * Turns text into request bodies. encodeToString maps null to "" and Base64-encodes the UTF-8
 * bytes on a single line. toRequestBody wraps that string as text/plain, and encode,
 * createRequestBody and encodeToRequestBody only forward to it.
 */
package unnamed;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Request bodies for the app's backend: the parameter text (usually JSON) Base64-encoded without
 * line breaks, sent as plain text.
 */
public final class Base64Helper {
    public static final MediaType BASE64_MEDIA_TYPE = MediaType.get("text/plain; charset=utf-8");

    private Base64Helper() {
    }

    /**
     * Example: "hi" encodes to "aGk="; NO_WRAP keeps long output free of line breaks.
     */
    public static String encodeToString(String text) {
        String value = text == null ? "" : text;
        return Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static RequestBody toRequestBody(String text) {
        return RequestBody.create(BASE64_MEDIA_TYPE, encodeToString(text));
    }

    public static RequestBody encode(String text) {
        return toRequestBody(text);
    }

    public static RequestBody createRequestBody(String text) {
        return toRequestBody(text);
    }

    public static RequestBody encodeToRequestBody(String text) {
        return toRequestBody(text);
    }
}
