/*
 * Converts JSONObject to and from string-keyed string maps and integer maps. Each method catches
 * any exception, logs its message through GathererLog and returns what it built so far.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Json与Map转换工具类
 */
public class JsonMapUtils {
    /**
     * json转Map
     * 可安全转换key value为string类型的数据，其他类型的数据存在类型转换风险。
     *
     * @param jsonObject json对象
     * @return map
     */
    public static Map<String, String> parseStringMap(JSONObject jsonObject) {
        Map<String, String> maps = new HashMap<>();
        try {
            // JSONObject.NULL.equals is also true for a null argument, so null input gives an
            // empty map.
            if (!JSONObject.NULL.equals(jsonObject)) {
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    // optString stores non-string values in text form, so 5 becomes "5".
                    maps.put(key, jsonObject.optString(key));
                }
            }
        } catch (Exception e) {
            GathererLog.logError(e.getMessage());
        }
        return maps;
    }

    /**
     * Map 转 jsonObject
     * 可安全转换key value为string类型的数据，其他类型的数据存在类型转换风险。
     *
     * @param map map对象
     * @return jsonobject
     */
    public static JSONObject toStringJson(Map<String, String> map) {
        JSONObject jsonObject = new JSONObject();
        try {
            // A null map is caught and gives an empty object. putOpt skips null values, so such
            // keys are left out.
            for (String key : map.keySet()) {
                jsonObject.putOpt(key, map.get(key));
            }
        } catch (Exception e) {
            GathererLog.logError(e.getMessage());
        }
        return jsonObject;
    }


    /**
     * json转Map
     * 可安全转换key value为int类型的数据，其他类型的数据存在类型转换风险。
     *
     * @param jsonObject json对象
     * @return map
     */
    public static Map<Integer, Integer> parseIntMap(JSONObject jsonObject) {
        Map<Integer, Integer> maps = new HashMap<>();
        try {
            if (!JSONObject.NULL.equals(jsonObject)) {
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    // optInt gives 0 for a non-numeric value. A non-numeric key makes
                    // Integer.valueOf throw, keeping only the entries added before it.
                    int value = jsonObject.optInt(key);
                    maps.put(Integer.valueOf(key), value);
                }
            }
        } catch (Exception e) {
            GathererLog.logError(e.getMessage());
        }
        return maps;
    }

    /**
     * Map 转 jsonObject
     * 可安全转换key value为int类型的数据，其他类型的数据存在类型转换风险。
     *
     * @param map map对象
     * @return jsonobject
     */
    public static JSONObject toIntJson(Map<Integer, Integer> map) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Unboxing a null key throws; the entries added before it are kept.
            for (int key : map.keySet()) {
                jsonObject.putOpt(String.valueOf(key), map.get(key));
            }
        } catch (Exception e) {
            GathererLog.logError(e.getMessage());
        }
        return jsonObject;
    }

}
