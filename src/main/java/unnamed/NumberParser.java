/*
 * Turns trimmed text into an int, long, float, double or boolean, and reads array or list slots by
 * index. Null, blank or unparsable text returns the caller's fallback instead of throwing, and so
 * does an index out of range or a null slot. Most of the differently named helpers forward to
 * parseInt, parseLong, parseFloat, parseDouble or one of the two getOrDefault overloads, so
 * changes to behaviour belong in those. No method keeps state.
 */
package unnamed;

import java.util.List;

/**
 * Lenient parsing of the numbers and fields found in cloud config strings: bad or missing text
 * gives the caller's fallback instead of an exception, and an index past the end of a split
 * config gives the fallback value.
 */
public final class NumberParser {
    private NumberParser() {
    }

    /**
     * Trimming lets " 42 " parse as 42. Null stays null and is caught by each caller's empty
     * check.
     */
    private static String clean(String text) {
        return text == null ? null : text.trim();
    }

    public static int parseInt(String text, int defValue) {
        String value = clean(text);
        if (value == null || value.isEmpty()) {
            return defValue;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            try {
                // "12.0" style values from JSON numbers still count.
                double d = Double.parseDouble(value);
                // The cast truncates toward zero, so "12.9" gives 12 and "-3.7" gives -3. "1e3"
                // gives 1000, out-of-range decimals saturate at the int limits, and "NaN" returns
                // defValue.
                return Double.isNaN(d) ? defValue : (int) d;
            } catch (NumberFormatException e2) {
                return defValue;
            }
        }
    }

    /**
     * With fallback 0, a real "0" and unreadable text give the same result; use the two-argument
     * form when the difference matters.
     */
    public static int parseInt(String text) {
        return parseInt(text, 0);
    }

    public static int parseIntOrDefault(String text, int defValue) {
        return parseInt(text, defValue);
    }

    public static int parseIntOrZero(String text) {
        return parseInt(text, 0);
    }

    public static int toInt(String text, int defValue) {
        return parseInt(text, defValue);
    }

    public static int toInt(String text) {
        return parseInt(text, 0);
    }

    public static long parseLong(String text, long defValue) {
        String value = clean(text);
        if (value == null || value.isEmpty()) {
            return defValue;
        }
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            try {
                double d = Double.parseDouble(value);
                // Same as parseInt, but to long: "7.9" gives 7, and a decimal beyond the long
                // range saturates at the long limits.
                return Double.isNaN(d) ? defValue : (long) d;
            } catch (NumberFormatException e2) {
                return defValue;
            }
        }
    }

    public static long parseLongOrDefault(String text, long defValue) {
        return parseLong(text, defValue);
    }

    public static float parseFloat(String text, float defValue) {
        String value = clean(text);
        if (value == null || value.isEmpty()) {
            return defValue;
        }
        try {
            // Accepts anything Float.parseFloat does, such as "1e-3" or "Infinity"; only NaN is
            // replaced by defValue.
            float f = Float.parseFloat(value);
            return Float.isNaN(f) ? defValue : f;
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public static float toFloatOrDefault(String text, float defValue) {
        return parseFloat(text, defValue);
    }

    public static float toFloatOrFallback(String text, float defValue) {
        return parseFloat(text, defValue);
    }

    public static float toFloatValue(String text) {
        return parseFloat(text, 0f);
    }

    public static double parseDouble(String text, double defValue) {
        String value = clean(text);
        if (value == null || value.isEmpty()) {
            return defValue;
        }
        try {
            double d = Double.parseDouble(value);
            return Double.isNaN(d) ? defValue : d;
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    /**
     * "true"/"false" in any case, or a number where non-zero means true.
     */
    public static boolean parseBoolean(String text, boolean defValue) {
        String value = clean(text);
        if (value == null || value.isEmpty()) {
            return defValue;
        }
        // Words are checked before numbers. "TRUE" gives true, "0" and "0.0" give false, "2" and
        // "-1" give true, and "yes" returns defValue.
        if ("true".equalsIgnoreCase(value)) {
            return true;
        }
        if ("false".equalsIgnoreCase(value)) {
            return false;
        }
        try {
            return Double.parseDouble(value) != 0;
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    /**
     * The int hash taken as an unsigned 32-bit value, so it is never negative.
     */
    public static long hashToLong(int hash) {
        // The mask keeps the low 32 bits after sign extension, so hash -1 gives 4294967295 and 5
        // stays 5.
        return hash & 0xFFFFFFFFL;
    }

    public static String formatClientKey(int clientKey) {
        // The same unsigned reading as hashToLong, but as text: -1 becomes "4294967295", not "-1".
        return Integer.toUnsignedString(clientKey);
    }

    public static <T> T getOrDefault(T[] array, int index, T defValue) {
        // Negative or past-end indices never throw, and a slot that exists but holds null also
        // returns defValue. For example, a two-part split read at index 2 gives defValue.
        if (array == null || index < 0 || index >= array.length || array[index] == null) {
            return defValue;
        }
        return array[index];
    }

    public static <T> T getOrDefault(List<? extends T> list, int index, T defValue) {
        // The same rules for lists. get(index) is called twice, once for the null check and once
        // for the result.
        if (list == null || index < 0 || index >= list.size() || list.get(index) == null) {
            return defValue;
        }
        return list.get(index);
    }

    public static <T> T getSafeValueFromArray(T[] array, int index, T defValue) {
        // This and every overload below are plain aliases of getOrDefault and behave the same way.
        return getOrDefault(array, index, defValue);
    }

    public static <T> T getSafeValueFromArray(List<? extends T> list, int index, T defValue) {
        return getOrDefault(list, index, defValue);
    }

    public static <T> T getPart(T[] array, int index, T defValue) {
        return getOrDefault(array, index, defValue);
    }

    public static <T> T getPart(List<? extends T> list, int index, T defValue) {
        return getOrDefault(list, index, defValue);
    }

    public static <T> T getElementOrDefault(T[] array, int index, T defValue) {
        return getOrDefault(array, index, defValue);
    }

    public static <T> T getElementOrDefault(List<? extends T> list, int index, T defValue) {
        return getOrDefault(list, index, defValue);
    }

    public static <T> T getArrayItem(T[] array, int index, T defValue) {
        return getOrDefault(array, index, defValue);
    }

    public static <T> T getArrayItem(List<? extends T> list, int index, T defValue) {
        return getOrDefault(list, index, defValue);
    }

    public static <T> T getItemOrDefault(T[] array, int index, T defValue) {
        return getOrDefault(array, index, defValue);
    }

    public static <T> T getItemOrDefault(List<? extends T> list, int index, T defValue) {
        return getOrDefault(list, index, defValue);
    }

    public static <T> T elementOrDefault(T[] array, int index, T defValue) {
        return getOrDefault(array, index, defValue);
    }

    public static <T> T elementOrDefault(List<? extends T> list, int index, T defValue) {
        return getOrDefault(list, index, defValue);
    }
}
