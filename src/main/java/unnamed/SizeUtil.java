package unnamed;

import java.util.Locale;

/**
 * 安装包大小文本：下载地址的查询参数 size / fsize / filesize（字节）按 1024 进制格式化，如 "12.3MB"。
 * 地址里没有大小时返回空串。
 */
public class SizeUtil {

    private static final String[] SIZE_KEYS = {"size", "fsize", "filesize"};

    private static final String[] SUFFIXES = {"B", "KB", "MB", "GB"};

    public static String format(String downloadUrl) {
        long size = getSizeFromUrl(downloadUrl);
        if (size <= 0) {
            return "";
        }
        float result = size;
        int unit = 0;
        while (result >= 1024 && unit < SUFFIXES.length - 1) {
            result /= 1024;
            unit++;
        }
        if (unit == 0) {
            return size + SUFFIXES[0];
        }
        return String.format(Locale.US, "%.1f", result) + SUFFIXES[unit];
    }

    private static long getSizeFromUrl(String url) {
        if (url == null) {
            return 0;
        }
        int query = url.indexOf('?');
        if (query < 0) {
            return 0;
        }
        int end = url.indexOf('#', query);
        String params = end < 0 ? url.substring(query + 1) : url.substring(query + 1, end);
        for (String param : params.split("&")) {
            int eq = param.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            String key = param.substring(0, eq).toLowerCase(Locale.US);
            for (String sizeKey : SIZE_KEYS) {
                if (sizeKey.equals(key)) {
                    return NumberParser.parseLong(param.substring(eq + 1), 0L);
                }
            }
        }
        return 0;
    }
}
