/*
 * Every path funnels into two helpers. execute runs a call on the calling thread and turns any
 * non-2xx answer, missing body or error into null. enqueue hands the status and body text to a
 * callback. The public methods only choose the client, body, type and charset, then map null to ""
 * or keep it; clientFor derives a client bound to one Network with per-request timeouts, and the
 * shared client serves everything else.
 */
package unnamed;

import android.net.Network;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dns;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Plain HTTP requests for config files and small backend calls, on OkHttp. The blocking forms
 * return the body ("" or null when the request failed, as each method says) and are meant for
 * background threads; the forms with a HttpResponseCallback run on OkHttp's threads. A request can be
 * sent through a given Network (e.g. the cellular one while Wi-Fi is the default).
 */
public final class HttpClient {
    /**
     * Applied to connect, read and write on the shared client; clientFor overrides only connect
     * and read.
     */
    public static final int DEFAULT_TIMEOUT_MS = 10_000;
    public static final String FORM_MIME = "application/x-www-form-urlencoded";

    private static final HttpClient INSTANCE = new HttpClient();

    /**
     * Clients made by newBuilder from this one share its connection pool and threads.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(DEFAULT_TIMEOUT_MS, TimeUnit.MILLISECONDS)
            .readTimeout(DEFAULT_TIMEOUT_MS, TimeUnit.MILLISECONDS)
            .writeTimeout(DEFAULT_TIMEOUT_MS, TimeUnit.MILLISECONDS)
            .build();

    private HttpClient() {
    }

    public static HttpClient getInstance() {
        return INSTANCE;
    }

    // ---- building

    private OkHttpClient clientFor(Network network, int connectMs, int readMs) {
        OkHttpClient.Builder builder = client.newBuilder()
                .connectTimeout(connectMs, TimeUnit.MILLISECONDS)
                .readTimeout(readMs, TimeUnit.MILLISECONDS);
        if (network != null) {
            // Both sockets and name lookup go through network, so the request never mixes in the
            // default network, e.g. resolving on Wi-Fi while connecting on cellular.
            builder.socketFactory(network.getSocketFactory());
            builder.dns(new Dns() {
                @Override
                public List<InetAddress> lookup(String hostname) throws java.net.UnknownHostException {
                    return Arrays.asList(network.getAllByName(hostname));
                }
            });
        }
        return builder.build();
    }

    private static Request buildRequest(String url, byte[] payload, String mime) {
        Request.Builder builder = new Request.Builder().url(url);
        // No payload means GET; with one, a null mime becomes the form type.
        if (payload != null) {
            MediaType type = MediaType.parse(mime == null ? FORM_MIME : mime);
            // MediaType.parse gives null for a malformed mime, and the body is then sent without a
            // content type.
            builder.post(RequestBody.create(type, payload));
        }
        return builder.build();
    }

    /**
     * The body of a 2xx answer, or null for any failure.
     */
    private byte[] execute(OkHttpClient okHttp, String url, byte[] payload, String mime) {
        if (url == null || url.isEmpty()) {
            return null;
        }
        // try-with-resources closes the response on every path, including the non-2xx ones.
        try (Response response = okHttp.newCall(buildRequest(url, payload, mime)).execute()) {
            ResponseBody body = response.body();
            // isSuccessful means a status from 200 to 299, so a 404 or 500 gives null just like a
            // network error.
            if (!response.isSuccessful() || body == null) {
                LogHelper.logWarning("HttpClient " + url + " answered " + response.code());
                return null;
            }
            return body.bytes();
        } catch (IOException | IllegalArgumentException e) {
            LogHelper.logWarning("HttpClient " + url + " failed: " + e.getMessage());
            return null;
        }
    }

    private void enqueue(OkHttpClient okHttp, String url, byte[] payload, String mime, Charset charset,
                         HttpResponseCallback callback) {
        Request request;
        try {
            request = buildRequest(url, payload, mime);
        } catch (IllegalArgumentException | NullPointerException e) {
            if (callback != null) {
                callback.onResponse(0, null);
            }
            return;
        }
        okHttp.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogHelper.logWarning("HttpClient " + url + " failed: " + e.getMessage());
                if (callback != null) {
                    callback.onResponse(0, null);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Unlike execute, any status reaches the callback with its body, e.g. 404 with the
                // error page text.
                try (ResponseBody body = response.body()) {
                    String text;
                    try {
                        text = body == null ? null : new String(body.bytes(), charset);
                    } catch (IOException e) {
                        // A body that fails mid-read is answered as no response (0, null) instead
                        // of letting the exception escape to OkHttp.
                        LogHelper.logWarning("HttpClient " + url + " failed: " + e.getMessage());
                        if (callback != null) {
                            callback.onResponse(0, null);
                        }
                        return;
                    }
                    if (callback != null) {
                        callback.onResponse(response.code(), text);
                    }
                }
            }
        });
    }

    private static String text(byte[] data) {
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }

    private static byte[] utf8(String text) {
        return text == null ? null : text.getBytes(StandardCharsets.UTF_8);
    }

    // ---- blocking, text

    /**
     * GET url; "" when it fails.
     */
    public String doRequest(String url) {
        // A 2xx answer with an empty body also yields "", so callers cannot tell it from a failure
        // here; requestString keeps null for that case.
        String result = text(execute(client, url, null, null));
        return result == null ? "" : result;
    }

    /**
     * POST params as a form body; "" when it fails.
     */
    public String doRequest(String url, String params) {
        // Null params become an empty body, so the request stays a POST.
        String result = text(execute(client, url, utf8(params == null ? "" : params), FORM_MIME));
        return result == null ? "" : result;
    }

    /**
     * get, fetch and fetchString are the same GET as doRequest(url); post is doRequest(url,
     * params).
     */
    public String get(String url) {
        return doRequest(url);
    }

    public String post(String url, String params) {
        return doRequest(url, params);
    }

    public String fetch(String url) {
        return doRequest(url);
    }

    public String fetchString(String url) {
        return doRequest(url);
    }

    /**
     * GET url; null when it fails.
     */
    public String requestString(String url) {
        return text(execute(client, url, null, null));
    }

    /**
     * Sends request through network (the default network when null); null when it fails.
     */
    public String request(RequestBodyBase request, Network network) {
        // Timeouts come from the request; a null body makes it a GET.
        OkHttpClient okHttp = clientFor(network, request.getConnectTimeout(), request.getReadTimeout());
        return text(execute(okHttp, request.getUrl(), request.body, request.getContentType()));
    }

    // ---- blocking, bytes

    /**
     * POST payload (GET when null); the answer's bytes, or null when it fails.
     */
    public byte[] post(String url, byte[] payload, String mime) {
        return execute(client, url, payload, mime);
    }

    public byte[] requestBytes(String url, byte[] payload, String mime) {
        return execute(client, url, payload, mime);
    }

    public byte[] requestBytesOnNetwork(Network network, String url, byte[] payload, String mime) {
        // A network-bound client with the default timeouts for connect and read.
        return execute(clientFor(network, DEFAULT_TIMEOUT_MS, DEFAULT_TIMEOUT_MS), url, payload, mime);
    }

    public byte[] postBytes(Network network, String url, byte[] payload, String mime) {
        return requestBytesOnNetwork(network, url, payload, mime);
    }

    // ---- asynchronous

    public void getAsync(String url, HttpResponseCallback callback) {
        enqueue(client, url, null, null, StandardCharsets.UTF_8, callback);
    }

    public void postBytes(String url, byte[] payload, String mime, HttpResponseCallback callback) {
        enqueue(client, url, payload, mime, StandardCharsets.UTF_8, callback);
    }

    /**
     * Sends payload (GET when null) and decodes the answer with charsetName.
     */
    public void sendRequest(String url, byte[] payload, String mime, HttpResponseCallback callback, String charsetName) {
        // Charset.forName throws for a null or unknown name before anything is sent, so that error
        // reaches the caller, not the callback.
        enqueue(client, url, payload, mime, Charset.forName(charsetName), callback);
    }

    public void request(RequestBodyBase request, HttpResponseCallback callback, Network network) {
        OkHttpClient okHttp = clientFor(network, request.getConnectTimeout(), request.getReadTimeout());
        enqueue(okHttp, request.getUrl(), request.body, request.getContentType(), StandardCharsets.UTF_8, callback);
    }
}
