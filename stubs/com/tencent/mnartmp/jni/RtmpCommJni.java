// Stand-in for the native RTMP push library (com.tencent.mnartmp.jni.RtmpCommJni): no RTMP engine here; a handle pushes its frames as one streamed HTTP POST to http://HOST:PORT/live/STREAM of the rtmp address (the stand-in backend's sink at "liveSvr").
package com.tencent.mnartmp.jni;

import android.net.Uri;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class RtmpCommJni {
    private static final AtomicLong NEXT_HANDLE = new AtomicLong(1);
    /** Open handles and their push connections. */
    private static final Map<Long, HttpURLConnection> OPEN = new ConcurrentHashMap<>();

    /** @return a handle, or 0 when the address is not an rtmp address or its host takes no push */
    public static long open(String url, boolean isPublish) {
        if (url == null) {
            return 0L;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (scheme == null || !scheme.toLowerCase().startsWith("rtmp") || uri.getHost() == null) {
            return 0L;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL("http", uri.getHost(), uri.getPort(), uri.getPath()).openConnection();
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setChunkedStreamingMode(64 * 1024);
            connection.getOutputStream();
            long handle = NEXT_HANDLE.getAndIncrement();
            OPEN.put(handle, connection);
            return handle;
        } catch (IOException e) {
            return 0L;
        }
    }

    /** @return 0 when the frame was sent, -1 for a handle that is not open, bad data or a broken push */
    public static int write(long handle, byte[] data, int length, int type, long timestamp) {
        HttpURLConnection connection = OPEN.get(handle);
        if (connection == null || data == null || length < 0 || length > data.length) {
            return -1;
        }
        try {
            OutputStream out = connection.getOutputStream();
            out.write(data, 0, length);
            out.flush();
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    /** @return 0 when the handle was open, -1 otherwise */
    public static int close(long handle) {
        HttpURLConnection connection = OPEN.remove(handle);
        if (connection == null) {
            return -1;
        }
        try {
            connection.getOutputStream().close();
            connection.getResponseCode();
        } catch (IOException ignored) {
        } finally {
            connection.disconnect();
        }
        return 0;
    }
}
