/*
 * Keeps one shared in-memory string cache, created on the first getInstance call, whose entries
 * are stored under a digest of the caller's key.
 */
package unnamed;

import android.content.Context;
import android.util.LruCache;

import java.nio.charset.StandardCharsets;

/**
 * String 的 LRU 缓存实现
 */
public class LruStringCache {
    private final LruCache<String, String> cache;
    private static volatile LruStringCache instance;

    private LruStringCache(Context context) {
        // 获取最大可用内存的 1/8 作为缓存空间
        final long maxMemory = Runtime.getRuntime().maxMemory() / 1024;
        // Units are kilobytes: a 256 MB heap limit gives 262144 KB, so the cache holds about 32768
        // KB of values.
        final int cacheSize = (int) maxMemory / 8;
        cache = new LruCache<String, String>(cacheSize) {
            // Sizes round up: a 1500-byte value counts as 2, and any value under 1024 bytes
            // counts as 1.
            @Override
            protected int sizeOf(String key, String value) {
                // 计算 String 占用的内存大小，单位为 KB
                return Math.max(1, (value.getBytes(StandardCharsets.UTF_8).length + 1023) / 1024);
            }
        };
    }

    public static LruStringCache getInstance(Context context) {
        // Double-checked locking; the volatile field makes the finished instance visible to
        // threads that skip the lock.
        if (instance == null) {
            synchronized (LruStringCache.class) {
                if (instance == null) {
                    instance = new LruStringCache(context);
                }
            }
        }
        return instance;
    }

    public void putIfAbsent(String key, String value) {
        // get digests the key the same way, so the check and the put address one entry.
        if (get(key) == null) {
            cache.put(DigestUtil.digest(key), value);
        }
    }

    public String get(String key) {
        return cache.get(DigestUtil.digest(key));
    }

}
