/*
 * Hands out SimpleDateFormat instances cached per thread, so each thread reuses its own formatter
 * for a locale and pattern instead of sharing one. The one-argument overload fixes the locale to
 * Locale.US.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class DateFormatCache {
    //每个线程各自缓存 SimpleDateFormat，键为 locale 与模式
    private static final ThreadLocal<Map<String, SimpleDateFormat>> formatCache = new ThreadLocal<Map<String, SimpleDateFormat>>() {
        @Override
        protected Map<String, SimpleDateFormat> initialValue() {
            return new HashMap<>();
        }
    };

    /**
     * 获取使用 Locale.US 的缓存格式
     *
     * @param pattern
     * @return
     */
    public static SimpleDateFormat getDateFormat(String pattern) {
        return getDateFormat(pattern, Locale.US);
    }


    /**
     * 获取当前线程缓存的格式，不存在时创建并缓存
     *
     * @param pattern
     * @param locale  区域设置
     * @return
     */
    public static SimpleDateFormat getDateFormat(String pattern, Locale locale) {
        SimpleDateFormat format;
        // Locale.US with "yyyy-MM-dd" gives the key "en_US yyyy-MM-dd"; a null locale throws
        // NullPointerException here.
        String key = locale.toString() + " " + pattern;

        Map<String, SimpleDateFormat> localeMap = formatCache.get();
        format = localeMap.get(key);

        if (null == format) {
            format = new SimpleDateFormat(pattern, locale);
            localeMap.put(key, format);
        }
        // Later calls on this thread return this same instance, so a change such as setTimeZone
        // carries over to them.
        return format;
    }
}
