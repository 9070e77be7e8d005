/*
 * Every read goes through GsonInstance.fromJson, by Class or by Type. It returns null for null or
 * blank text, and for text that fails to parse it logs a warning and returns null. The top-level
 * statics, Instance and GsonInstance are three entry points to one shared Gson. Generic targets
 * are built with TypeToken, and toJson writes with the same Gson.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * JSON to and from objects with one shared Gson. Text that is empty or does not parse gives null
 * instead of an exception.
 */
public final class JsonUtil {
    /**
     * INSTANCE is a JsonUtil, whose methods are all static; instance is the separate Instance
     * holder that also offers parseMap.
     */
    public static final JsonUtil INSTANCE = new JsonUtil();
    public static final Instance instance = new Instance();

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private JsonUtil() {
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GsonInstance.fromJson(json, clazz);
    }

    public static <T> T fromJson(String json, Type type) {
        return GsonInstance.fromJson(json, type);
    }

    /**
     * Parses a generic class such as ContentHolder with the given type arguments, e.g.
     * (json, ContentHolder.class, UserScoreResponse.class) reads a ContentHolder<UserScoreResponse>.
     */
    public static <T> T fromJson(String json, Class<T> rawClass, Type... typeArguments) {
        return GsonInstance.fromJson(json, TypeToken.getParameterized(rawClass, typeArguments).getType());
    }

    public static <T> T parse(String json, Class<T> clazz) {
        return GsonInstance.fromJson(json, clazz);
    }

    public static <T> List<T> parseList(String json, Class<T> itemClass) {
        return GsonInstance.fromJsonList(json, itemClass);
    }

    public static String toJson(Object value) {
        // A null value is written as the text "null".
        return GsonInstance.toJson(value);
    }

    /**
     * The same operations reached through JsonUtil.instance.
     */
    public static final class Instance {
        private Instance() {
        }

        public <T> T fromJson(String json, Class<T> clazz) {
            return GsonInstance.fromJson(json, clazz);
        }

        public Map<String, Object> parseMap(String json) {
            // The anonymous TypeToken subclass keeps the Map<String, Object> type at run time.
            // With Object values Gson reads numbers as Double, so {"n":1} gives 1.0.
            return GsonInstance.fromJson(json, new TypeToken<Map<String, Object>>() {
            }.getType());
        }
    }

    /**
     * Direct access to the shared Gson and its typed reads.
     */
    public static final class GsonInstance {
        private GsonInstance() {
        }

        public static Gson getGson() {
            return GSON;
        }

        public static <T> T fromJson(String json, Class<T> clazz) {
            // Blank text such as "  " returns null before Gson is called, so no warning is logged
            // for it.
            if (json == null || json.trim().isEmpty()) {
                return null;
            }
            try {
                return GSON.fromJson(json, clazz);
            } catch (JsonParseException | IllegalStateException e) {
                LogHelper.logWarning("JsonUtil fromJson " + clazz.getSimpleName() + " failed: " + e.getMessage());
                return null;
            }
        }

        public static <T> T fromJson(String json, Type type) {
            if (json == null || json.trim().isEmpty()) {
                return null;
            }
            try {
                return GSON.fromJson(json, type);
            } catch (JsonParseException | IllegalStateException e) {
                LogHelper.logWarning("JsonUtil fromJson " + type + " failed: " + e.getMessage());
                return null;
            }
        }

        public static <T> T parseObject(String json, Class<T> clazz) {
            return fromJson(json, clazz);
        }

        public static <T> List<T> fromJsonList(String json, Class<T> itemClass) {
            // The parameterized List type makes Gson build items of itemClass; a raw List would
            // give maps instead.
            return fromJson(json, TypeToken.getParameterized(List.class, itemClass).getType());
        }

        public static String toJson(Object value) {
            // Unlike the reads, there is no null check or catch here.
            return GSON.toJson(value);
        }
    }
}
