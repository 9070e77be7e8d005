package unnamed;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

/**
 * Shares as fractions and their display as percentages.
 */
public final class PercentUtils {
    private PercentUtils() {
    }

    /**
     * value / total as a fraction rounded half-up to decimals places, e.g. (85, 100, 4) gives
     * 0.85; 0 when total is not positive.
     */
    public static float getPercent(int value, int total, int decimals) {
        if (total <= 0) {
            return 0f;
        }
        return BigDecimal.valueOf(value).divide(BigDecimal.valueOf(total), decimals, RoundingMode.HALF_UP).floatValue();
    }

    /**
     * A fraction as a percentage text with decimals places, e.g. (0.8523, 2) gives "85.23%".
     */
    public static String getFormatPercentDesc(float fraction, int decimals) {
        return String.format(Locale.US, "%." + decimals + "f%%", fraction * 100f);
    }
}
