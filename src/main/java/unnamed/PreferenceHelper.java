package unnamed;

import android.content.Context;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide store of string arrays kept in memory (the "…_mem_key" entries, e.g. the IP list
 * last loaded for a game); it is empty again after a restart. One instance serves every context.
 */
public final class PreferenceHelper {

    private static volatile PreferenceHelper sInstance;

    private final ConcurrentHashMap<String, String[]> mArrays = new ConcurrentHashMap<>();

    private PreferenceHelper() {
    }

    public static PreferenceHelper getInstance(Context context) {
        if (sInstance == null) {
            synchronized (PreferenceHelper.class) {
                if (sInstance == null) {
                    sInstance = new PreferenceHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * @return a copy of the array stored under key, or null when none was stored
     */
    public String[] getStringArray(String key) {
        String[] value = mArrays.get(key);
        return value == null ? null : value.clone();
    }

    /**
     * Stores a copy of value under key; a null value removes the entry.
     */
    public void putStringArray(String key, String[] value) {
        if (value == null) {
            mArrays.remove(key);
        } else {
            mArrays.put(key, value.clone());
        }
    }
}
