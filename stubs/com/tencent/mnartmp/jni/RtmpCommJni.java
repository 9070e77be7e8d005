// Stand-in for the native RTMP push library (com.tencent.mnartmp.jni.RtmpCommJni): no RTMP engine here; handles accept frames and drop them.
package com.tencent.mnartmp.jni;

import android.net.Uri;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class RtmpCommJni {
    private static final AtomicLong NEXT_HANDLE = new AtomicLong(1);
    /** Open handles and the number of frames written to each. */
    private static final Map<Long, Long> OPEN = new ConcurrentHashMap<>();

    /** @return a handle, or 0 when the address is not an rtmp address */
    public static long open(String url, boolean isPublish) {
        if (url == null) {
            return 0L;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (scheme == null || !scheme.toLowerCase().startsWith("rtmp") || uri.getHost() == null) {
            return 0L;
        }
        long handle = NEXT_HANDLE.getAndIncrement();
        OPEN.put(handle, 0L);
        return handle;
    }

    /** @return 0 when the frame was taken, -1 for a handle that is not open or bad data */
    public static int write(long handle, byte[] data, int length, int type, long timestamp) {
        Long written = OPEN.get(handle);
        if (written == null || data == null || length < 0 || length > data.length) {
            return -1;
        }
        OPEN.put(handle, written + 1);
        return 0;
    }

    /** @return 0 when the handle was open, -1 otherwise */
    public static int close(long handle) {
        return OPEN.remove(handle) != null ? 0 : -1;
    }
}
