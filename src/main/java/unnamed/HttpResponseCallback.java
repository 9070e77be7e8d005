package unnamed;

/**
 * The answer of an HttpClient request: the HTTP status (0 when no answer came) and the body text
 * (null when there is none).
 */
public interface HttpResponseCallback {
    void onResponse(int code, String body);
}
