package unnamed;

/**
 * One request for HttpClient: where it goes, its timeouts in milliseconds and, for a POST, its body.
 * A null body makes it a GET.
 */
public abstract class RequestBodyBase {
    public byte[] body;

    public abstract String getUrl();

    public int getConnectTimeout() {
        return HttpClient.DEFAULT_TIMEOUT_MS;
    }

    public int getReadTimeout() {
        return HttpClient.DEFAULT_TIMEOUT_MS;
    }

    public String getContentType() {
        return HttpClient.FORM_MIME;
    }
}
