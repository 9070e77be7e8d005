// Stand-in for the fusion ad SDK's JSON parameter reader: a value of the asked type, else the default.
package unnamed;

import org.json.JSONObject;

public class JsonParamUtil {
    public static int getInt(JSONObject json, String key, int def) {
        return json == null ? def : json.optInt(key, def);
    }

    public static boolean getBoolean(JSONObject json, String key) {
        return getBooleanOrDefault(json, key, false);
    }

    public static boolean getBooleanOrDefault(JSONObject json, String key, boolean def) {
        return json == null ? def : json.optBoolean(key, def);
    }

    public static String getString(JSONObject json, String key) {
        return getStringOrDefault(json, key, null);
    }

    public static String getStringOrDefault(JSONObject json, String key, String def) {
        return json == null || !json.has(key) || json.isNull(key) ? def : json.optString(key, def);
    }
}
