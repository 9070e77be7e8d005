/*
 * Turns a byte count into a short size string with a suffix from B up to PB. It uses base 1024 and
 * formats the number in either the caller's locale or the US locale.
 */
package unnamed;

import android.content.Context;

import java.util.Locale;

public class FileSizeFormatter {

    public static String formatSize(Context context, long fileSize) {
        return formatSizeInternal(context, fileSize, false, Locale.US);
    }

    public static String formatSizeWithLocale(Context context, long fileSize, Locale locale) {
        return formatSizeInternal(context, fileSize, false, locale);
    }

    private static String formatSizeInternal(Context context, long fileSize, boolean isDownloadedInfo, Locale locale) {
        // A null context returns an empty string before any formatting.
        if (context == null) {
            return "";
        }

        // 使用1024为进制标准
        final float fSize = 1024;
        float result = fileSize;
        String suffix = "B";

        // The unit steps up only when the value exceeds 900. So 950 bytes gives 950/1024 = 0.928
        // and prints "0.93KB", while 1536000 bytes steps twice to 1.465 and prints "1.46MB".
        if (result > 900) {
            suffix = "KB";
            result /= fSize;
        }
        if (result > 900) {
            suffix = "MB";
            result /= fSize;
        }
        if (result > 900) {
            suffix = "GB";
            result /= fSize;
        }
        if (result > 900) {
            suffix = "TB";
            result /= fSize;
        }
        if (result > 900) {
            suffix = "PB";
            result /= fSize;
        }

        if (result < 1) {
            return String.format("%s%s", String.format(locale, "%.2f", result), suffix);
        }
        // Both public entry points pass isDownloadedInfo as false. So every value under 100 keeps
        // two decimals, and only values of 100 and above are rounded to a whole number, such as
        // "512KB".
        if (result < 10) {
            if (isDownloadedInfo) {
                return String.format("%s%s", String.format(locale, "%.1f", result), suffix);
            } else {
                return String.format("%s%s", String.format(locale, "%.2f", result), suffix);
            }
        } else if (result < 100) {
            if (isDownloadedInfo) {
                return String.format("%s%s", String.format(locale, "%.0f", result), suffix);
            } else {
                return String.format("%s%s", String.format(locale, "%.2f", result), suffix);
            }
        } else {
            return String.format("%s%s", String.format(locale, "%.0f", result), suffix);
        }
    }
}
