/*
 * Gives config code several names for the same few helpers. Each method passes its arguments
 * straight to NumberParser, so index checks, parsing rules and default handling all live there.
 */
package unnamed;

import java.util.List;

/**
 * Bounds-safe reads of split config strings and lenient number parsing, for the speed-test and
 * flow-saving configs.
 */
public final class MathUtil {
    private MathUtil() {
    }

    /**
     * The array and List overloads of this name and of elementOrDefault are interchangeable;
     * defValue goes to NumberParser.getOrDefault as the fallback.
     */
    public static <T> T getArrayItemOrDefault(T[] array, int index, T defValue) {
        return NumberParser.getOrDefault(array, index, defValue);
    }

    public static <T> T getArrayItemOrDefault(List<? extends T> list, int index, T defValue) {
        return NumberParser.getOrDefault(list, index, defValue);
    }

    public static <T> T elementOrDefault(T[] array, int index, T defValue) {
        return NumberParser.getOrDefault(array, index, defValue);
    }

    public static <T> T elementOrDefault(List<? extends T> list, int index, T defValue) {
        return NumberParser.getOrDefault(list, index, defValue);
    }

    /**
     * parseInt, parseIntOrDefault and toIntOrDefault are the same call under different names.
     */
    public static int parseInt(String text, int defValue) {
        return NumberParser.parseInt(text, defValue);
    }

    public static int parseIntOrDefault(String text, int defValue) {
        return NumberParser.parseInt(text, defValue);
    }

    public static int toIntOrDefault(String text, int defValue) {
        return NumberParser.parseInt(text, defValue);
    }

    public static long toLongOrDefault(String text, long defValue) {
        return NumberParser.parseLong(text, defValue);
    }

    public static float parseFloat(String text, float defValue) {
        return NumberParser.parseFloat(text, defValue);
    }

    /**
     * A numeric app id, or 0 when the text is not one.
     */
    public static int parseAppId(String appId) {
        // 0 is the fallback here, so an app id that fails to parse cannot be told apart from a
        // parsed id of 0.
        return NumberParser.parseInt(appId, 0);
    }
}
