package unnamed;

/**
 * Bounds-safe reads of split config strings, and lenient number parsing.
 */
public final class SafeUtil {
    private SafeUtil() {
    }

    public static <T> T getArrayItem(T[] array, int index, T defValue) {
        return NumberParser.getOrDefault(array, index, defValue);
    }

    public static int parseInt(String text, int defValue) {
        return NumberParser.parseInt(text, defValue);
    }
}
