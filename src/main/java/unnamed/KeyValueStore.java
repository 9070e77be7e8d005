/*
 * Opens one SharedPreferences file on first use. Every read goes through raw, which takes the
 * stored object from getAll whatever its type; every write goes through edit and save. The typed
 * getters take numbers by their own value and pass text through NumberParser, and they return
 * defValue when the key is missing. While CoreAppContext has no context, reads give defaults and
 * writes are dropped, and the file is tried again on the next call.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * The app's key-value settings on SharedPreferences: local flags and the cloud config values that
 * saveAll stores. A value is read back in whatever form the caller asks for, so a cloud value
 * saved as text can be read as a number or a flag. The boolean "now" argument of the setters
 * writes to disk before returning; without it the write is queued.
 */
public final class KeyValueStore {
    private static final String PREFS_NAME = "mna_key_value_store";
    /**
     * volatile, so the double-checked lock in prefs gives other threads a fully set reference.
     */
    private static volatile SharedPreferences sPrefs;

    private KeyValueStore() {
    }

    private static SharedPreferences prefs() {
        // Copied into a local, so the usual path reads the volatile field once.
        SharedPreferences prefs = sPrefs;
        if (prefs == null) {
            synchronized (KeyValueStore.class) {
                if (sPrefs == null) {
                    Context context = CoreAppContext.get();
                    if (context == null) {
                        // Nothing is cached here, so a later call tries again once a context
                        // exists.
                        return null;
                    }
                    sPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
                }
                prefs = sPrefs;
            }
        }
        return prefs;
    }

    private static Object raw(String key) {
        SharedPreferences prefs = prefs();
        // Takes the value from getAll instead of a typed getter, which would throw
        // ClassCastException when the stored type differs, for example text saved by saveAll and
        // read with getInt.
        return prefs == null ? null : prefs.getAll().get(key);
    }

    private static void save(SharedPreferences.Editor editor, boolean now) {
        if (now) {
            // commit blocks until the data is on disk; apply updates memory at once and writes
            // later.
            editor.commit();
        } else {
            editor.apply();
        }
    }

    private static SharedPreferences.Editor edit() {
        SharedPreferences prefs = prefs();
        return prefs == null ? null : prefs.edit();
    }

    public static String getString(String key, String defValue) {
        Object value = raw(key);
        // Any stored type becomes text: an int 5 gives "5" and true gives "true".
        return value == null ? defValue : String.valueOf(value);
    }

    public static String readString(String key, String defValue) {
        return getString(key, defValue);
    }

    public static String readConfig(String key, String defValue) {
        return getString(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        Object value = raw(key);
        if (value instanceof Number) {
            // Narrowing uses intValue, so a stored float 2.7 gives 2.
            return ((Number) value).intValue();
        }
        // Text, such as a cloud value "42" from saveAll, goes through NumberParser with defValue.
        return value == null ? defValue : NumberParser.parseInt(String.valueOf(value), defValue);
    }

    public static int readIntConfig(String key, int defValue) {
        return getInt(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        Object value = raw(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        return value == null ? defValue : NumberParser.parseLong(String.valueOf(value), defValue);
    }

    public static float getFloat(String key, float defValue) {
        Object value = raw(key);
        if (value instanceof Number) {
            return ((Number) value).floatValue();
        }
        return value == null ? defValue : NumberParser.parseFloat(String.valueOf(value), defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        Object value = raw(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            // A stored number counts as true when it is not 0: 0 gives false and 3 gives true.
            return ((Number) value).intValue() != 0;
        }
        return value == null ? defValue : NumberParser.parseBoolean(String.valueOf(value), defValue);
    }

    public static void putString(String key, String value) {
        putString(key, value, false);
    }

    public static void putString(String key, String value, boolean now) {
        SharedPreferences.Editor editor = edit();
        if (editor != null) {
            // putString returns the same editor, which is then saved.
            save(editor.putString(key, value), now);
        }
    }

    public static void writeString(String key, String value) {
        putString(key, value, false);
    }

    public static void putStringWithFlag(String key, String value, boolean now) {
        putString(key, value, now);
    }

    public static void putInt(String key, int value) {
        putInt(key, value, false);
    }

    public static void putInt(String key, int value, boolean now) {
        SharedPreferences.Editor editor = edit();
        if (editor != null) {
            save(editor.putInt(key, value), now);
        }
    }

    public static void putLong(String key, long value) {
        putLong(key, value, false);
    }

    public static void putLong(String key, long value, boolean now) {
        SharedPreferences.Editor editor = edit();
        if (editor != null) {
            save(editor.putLong(key, value), now);
        }
    }

    public static void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = edit();
        if (editor != null) {
            // Has no "now" variant, so this write is always queued.
            save(editor.putBoolean(key, value), false);
        }
    }

    /**
     * Stores every top-level entry of a cloud config answer under its own key, as text, in one
     * write.
     */
    public static void saveAll(JSONObject json) {
        SharedPreferences.Editor editor = edit();
        if (editor == null || json == null) {
            return;
        }
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = json.opt(key);
            // A JSON null is skipped, so the value stored earlier under that key stays. Nested
            // objects and arrays are stored as their JSON text.
            if (value != null && value != JSONObject.NULL) {
                // {"timeout":30} is stored as "30" and reads back through getInt as 30. Storing
                // under a key that held another type replaces that type.
                editor.putString(key, String.valueOf(value));
            }
        }
        // All keys go into one queued write.
        save(editor, false);
    }
}
