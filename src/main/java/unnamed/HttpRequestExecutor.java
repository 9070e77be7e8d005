/*
 * Runs the HTTP request described by an AnimationNode over HttpURLConnection, retrying failed
 * attempts and reporting progress to registered Task interceptors. transform hands the session to
 * executeWithRetries, which works out how many retries are allowed and calls performRequest until
 * a NetResult reports success or the retries run out. Each performRequest applies timeouts, SSL
 * settings, headers and the method, writes an optional UTF-8 body, and reads the whole response
 * into a string. Exceptions are stored in the result rather than thrown. Interceptors are notified
 * in registration order when an attempt starts or is retried, and in reverse order when it ends.
 */
package unnamed;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.ListIterator;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.HttpStatus;
import org.apache.http.conn.ConnectTimeoutException;

/**
 * Обёртка над {@link HttpURLConnection} с поддержкой GET/POST, остановки запроса и повторных попыток.
 */
class HttpRequestExecutor implements PairTransformer {

    /** тег для вывода логов */
    private static final String TAG = "HTTP";

    /** захардкоженные значения параметров надёжности */
    private static final int DEFAULT_RETRY_COUNT = 5;
    /**
     * Both timeouts are in milliseconds, so 15000 is 15 seconds; they are used only when neither
     * the config nor the session gives a positive value.
     */
    private static final int DEFAULT_CONNECT_TIMEOUT = 15000;
    private static final int DEFAULT_READ_TIMEOUT = 15000;

    /** настройки по умолчанию: число повторов и таймауты */
    private final TaskManager config;

    /**
     * Interceptors are called in the order they were added, and in reverse order for end
     * notifications.
     */
    private final ArrayList<Task> interceptors = new ArrayList<>();

    HttpRequestExecutor(TaskManager config) {
        this.config = config;
    }

    /**
     * Called before each retry with the 1-based retry number, the total retry count and the failed
     * result of the previous attempt.
     */
    private void notifyRetry(int retryNumber, int maxAttempts, AnimationNode session, NetResult result) {
        if (interceptors.size() == 0) {
            return;
        }
        for (Task interceptor : interceptors) {
            interceptor.onStateChanged(retryNumber, maxAttempts, session, result);
        }
    }

    private void notifyRequestStart(AnimationNode session) {
        if (interceptors.size() == 0) {
            return;
        }
        for (Task interceptor : interceptors) {
            interceptor.onTaskAdded(session);
        }
    }

    private void notifyRequestEnd(AnimationNode session, NetResult result) {
        if (interceptors.size() == 0) {
            return;
        }
        final int size = interceptors.size();
        // listIterator(size) starts past the last element, so the most recently added interceptor
        // sees the result first, mirroring the start order.
        ListIterator<Task> iter = interceptors.listIterator(size);
        while (iter.hasPrevious()) {
            iter.previous().onTaskUpdated(session, result);
        }
    }

    /**
     * Flushes the output before closing it, and prints exceptions instead of rethrowing them, so
     * the caller's finally block still goes on to disconnect.
     */
    private void closeQuietly(InputStream input, OutputStream output) {
        if (input != null) {
            try {
                input.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        if (output != null) {
            try {
                output.flush();
                output.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Выполняет одну попытку HTTP-запроса и возвращает результат.
     * Перехваченное исключение сохраняется в {@link NetResult#error}.
     *
     * @param session           данные для составления HTTP-запроса
     * @param lastRetryAttempt  признак последней попытки
     * @return                  полученный результат
     */
    private NetResult performRequest(AnimationNode session, boolean lastRetryAttempt) {
        // Set to empty values up front so the log lines in the finally block have something to
        // print when the attempt ends early.
        String requestUrl = "";
        String requestParameters = "";
        NetResult result = new NetResult();
        if (session == null) {
            return result;
        }
        result.setSession(session);
        // From here on every start notification is matched by an end notification in the finally
        // block, including on the early returns below.
        notifyRequestStart(session);
        session.requestStartTime = System.currentTimeMillis();
        HttpURLConnection connection = null;
        OutputStream output = null;
        InputStream input = null;
        try {
            session.prepare();
            requestUrl = session.getUrl();
            if (TextUtils.isEmpty(requestUrl)) {
                return result;
            }
            URLConnection request = new URL(requestUrl).openConnection();
            // precondition 1
            if (request == null) {
                return result;
            }

            // precondition 2
            if (!(request instanceof HttpURLConnection)) {
                return result;
            }

            connection = (HttpURLConnection) request;
            // Exposes the live connection on the session while the attempt runs; it is cleared to
            // null in the finally block.
            session.connection = connection;
            connection.setUseCaches(false);
            // Redirects are not followed, so a 3xx response comes back as its own code instead of
            // the target's response.
            connection.setInstanceFollowRedirects(false);
            applyTimeouts(connection, session);
            applySslSettings(connection, session);
            applyHeaders(connection, session);
            connection.setDoInput(true);

            requestParameters = session.getParams();
            if (session.isPost()) {
                // поддержка POST-запросов
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);

                if (session.hasBody()) {
                    if (!TextUtils.isEmpty(requestParameters)) {
                        // The body is encoded once, and its byte length is used both for
                        // Content-Length and for fixed-length streaming. For example, "a=é" is 3
                        // characters but 4 UTF-8 bytes, so the length must come from the bytes.
                        byte[] post = requestParameters.getBytes("UTF-8");
                        int requestSize = post.length;

                        connection.setRequestProperty("Content-Length", String.valueOf(requestSize));
                        connection.setFixedLengthStreamingMode(requestSize);

                        long timestamp = System.currentTimeMillis();

                        // Checked before getOutputStream, so a session stopped at this point never
                        // opens the connection to send its body.
                        if (session.isStopped()) {
                            return result;
                        }

                        DataOutputStream postStream = new DataOutputStream(connection.getOutputStream());
                        postStream.write(post);
                        // Measures from before getOutputStream until the write finishes; the flush
                        // is not included.
                        session.uploadDuration = System.currentTimeMillis() - timestamp;
                        postStream.flush();
                        try {
                            postStream.close();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            } else if (session.isGet()) {
                // поддержка GET-запросов
                connection.setRequestMethod("GET");
            }
            // Each stop check returns early, but still passes through the finally block, so
            // cleanup and notifications run.
            if (session.isStopped()) {
                return result;
            }
            // For a GET this call is what actually sends the request and waits for the status
            // line.
            result.code = connection.getResponseCode();
            long timestamp = System.currentTimeMillis();
            // Only 200 reads the normal stream; every other code, including other 2xx codes, reads
            // the error stream, which may be null. The read loop guards against that.
            if (result.code == HttpStatus.SC_OK) {
                input = connection.getInputStream();
            } else {
                input = connection.getErrorStream();
            }
            if (session.isStopped()) {
                return result;
            }
            // Covers only the time taken to obtain the stream, not the time to read the body.
            session.responseDuration = System.currentTimeMillis() - timestamp;

            output = new ByteArrayOutputStream();
            byte buffer[] = new byte[1024];
            // Reads in 1024-byte chunks until read returns 0 or -1, then decodes the whole body as
            // UTF-8.
            for (int read; input != null && (read = input.read(buffer)) > 0; ) {
                output.write(buffer, 0, read);
            }
            byte[] rawResponseBody = ((ByteArrayOutputStream) output).toByteArray();
            String body = new String(rawResponseBody, "UTF-8");
            result.body = body;
        } catch (ConnectTimeoutException ex) {
            ex.printStackTrace();
            result.error = ex;
        } catch (SocketTimeoutException ex) {
            ex.printStackTrace();
            result.error = ex;
        } catch (IOException ex) {
            ex.printStackTrace();
            result.error = ex;
        } catch (Exception ex) {
            ex.printStackTrace();
            result.error = ex;
        } finally {
            closeQuietly(input, output);
            if (connection != null) {
                connection.disconnect();
            }
            session.connection = null;
            session.requestDuration = System.currentTimeMillis() - session.requestStartTime;
            // A session is marked failed only after the final attempt. With retryCount 0, the
            // first attempt is already the last one.
            if (lastRetryAttempt && result.code != HttpStatus.SC_OK) {
                session.failed = true;
            }
            notifyRequestEnd(session, result);
            LogFacade.logDebug(TAG, "Network response url = " + requestUrl);
            LogFacade.logDebug(TAG, "Network response param = " + requestParameters);
            LogFacade.logDebug(TAG, "Network response code = " + result.code);
            LogFacade.logDebug(TAG, "Network response message = " + result.body);
            // Logged at warn level on every attempt, even when result.error is null.
            LogFacade.logWarn(TAG, "Network response exception = " + result.error + " Is stop = " + session.isStopped());
        }
        return result;
    }

    private NetResult executeWithRetries(AnimationNode session) {
        NetResult response = new NetResult();
        if (session == null) {
            return response;
        }
        response.setSession(session);
        session.startTime = System.currentTimeMillis();
        // The config count is clamped to the range 0 to 5: for example 8 becomes 5 and -2 becomes
        // 0. Without a config it is 0.
        int optionRetryCount = 0;
        if (config != null) {
            final int tryRetryCount = config.getCount(); // на всякий случай
            if (tryRetryCount > DEFAULT_RETRY_COUNT) {
                optionRetryCount = DEFAULT_RETRY_COUNT;
            } else if (tryRetryCount < 0) {
                optionRetryCount = 0;
            } else {
                optionRetryCount = tryRetryCount;
            }
        }
        // число повторов запроса имеет приоритет над настройками, отрицательное значение - взять из настроек
        int retryCount;
        // A non-negative session retryCount overrides the config, capped at 5; a negative one
        // falls back to the config. For example, session 2 and config 4 gives 2 retries, so 3
        // attempts in total.
        int annotationRetryCount = session.retryCount;
        if (annotationRetryCount > DEFAULT_RETRY_COUNT) {
            retryCount = DEFAULT_RETRY_COUNT;
        } else if (annotationRetryCount >= 0) {
            retryCount = annotationRetryCount;
        } else {
            retryCount = optionRetryCount;
        }

        // The first attempt counts as the last one when no retries are allowed.
        NetResult internalResponse = performRequest(session, retryCount <= 0);
        if (internalResponse != null && internalResponse.isSuccess()) {
            return internalResponse;
        }
        // Makes at most retryCount extra attempts, so retryCount 5 means up to 6 requests. The
        // 1-based retry number is stored on the session before each attempt.
        for (int retryNumber = 0; retryNumber < retryCount; retryNumber++) {
            session.retryNumber = retryNumber + 1;
            notifyRetry(retryNumber + 1, retryCount, session, internalResponse);
            internalResponse = performRequest(session, retryNumber == retryCount - 1);
            if (internalResponse != null && internalResponse.isSuccess()) {
                return internalResponse;
            }
        }
        // When every attempt fails, the result of the final attempt is returned.
        return internalResponse;
    }

    /**
     * Добавляет заголовки запроса к соединению {@code connection}.
     *
     * @param connection    соединение, к которому присоединяются заголовки
     * @param session        источник данных для заголовков
     */
    private void applyHeaders(HttpURLConnection connection, AnimationNode session) {
        if (session == null) {
            return;
        }
        HashMap<String, String> headers = session.getHeaders();
        if (headers == null) {
            return;
        }
        int headersCount = headers.size();
        if (headersCount <= 0) {
            return;
        }
        for (Map.Entry<String, String> header : headers.entrySet()) {
            String key = header.getKey();
            String value = header.getValue();
            // Headers with empty keys are skipped; values are passed through as they are,
            // including null.
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            connection.setRequestProperty(key, value);
        }
    }

    private void applyTimeouts(HttpURLConnection connection, AnimationNode session) {
        if (connection == null) {
            return;
        }

        int defaultConnectTimeout = DEFAULT_CONNECT_TIMEOUT;
        int defaultReadTimeout = DEFAULT_READ_TIMEOUT;
        // Config values replace the defaults even when they are non-positive; the fallback checks
        // below restore 15000 in that case.
        if (config != null) {
            defaultConnectTimeout = config.connectTimeout;
            defaultReadTimeout = config.readTimeout;
        }
        int connectTimeout = defaultConnectTimeout;
        int readTimeout = defaultReadTimeout;
        if (session != null) {
            // Only positive session values override; for example, config connect 0 and session 0
            // ends at 15000.
            if (session.connectTimeout > 0) {
                connectTimeout = session.connectTimeout;
            }
            if (session.readTimeout > 0) {
                readTimeout = session.readTimeout;
            }
        }
        if (connectTimeout <= 0) {
            connectTimeout = DEFAULT_CONNECT_TIMEOUT;
        }
        if (readTimeout <= 0) {
            readTimeout = DEFAULT_READ_TIMEOUT;
        }

        connection.setConnectTimeout(connectTimeout);
        connection.setReadTimeout(readTimeout);
    }

    private static void applySslSettings(HttpURLConnection connection, AnimationNode session) {
        if (connection == null) {
            return;
        }
        if (session == null) {
            return;
        }
        // Applies only when the session reports HTTPS and the connection really is an
        // HttpsURLConnection; a null verifier or factory leaves the connection's default in place.
        if (!session.isHttps()) {
            return;
        }
        if (!(connection instanceof HttpsURLConnection)) {
            return;
        }
        HttpsURLConnection secure = (HttpsURLConnection) connection;
        HostnameVerifier hostnameVerifier = session.getHostnameVerifier();
        if (hostnameVerifier != null) {
            secure.setHostnameVerifier(hostnameVerifier);
        }
        SSLSocketFactory sslSocketFactory = session.getSslSocketFactory();
        if (sslSocketFactory != null) {
            secure.setSSLSocketFactory(sslSocketFactory);
        }
    }

    /**
     * A null session returns the incoming response unchanged; otherwise the incoming response is
     * ignored and a fresh result is returned.
     */
    @Override
    public NetResult transform(AnimationNode session, NetResult response) {
        if (session == null) {
            return response;
        }
        return executeWithRetries(session);
    }

    /**
     * Null interceptors are ignored, but duplicates are not, so an interceptor added twice is
     * notified twice.
     */
    void addInterceptor(Task interceptor) {
        if (interceptor == null) {
            return;
        }
        interceptors.add(interceptor);
    }

}
