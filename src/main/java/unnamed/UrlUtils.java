/*
 * Static helpers for URL strings: percent-encoding a component, reading a raw query parameter,
 * reducing a URL to its base and last path segment, checking scheme or validity, and adding query
 * text or parameters. getLastPathSegment builds on getBaseUrl, and the query and fragment
 * constants drive both the parameter scan and appendQuery.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class UrlUtils {

    public static final String EQUALS = "=";
    public static final String QUERY_START = "?";
    public static final String PARAM_SEPARATOR = "&";
    public static final String FRAGMENT_START = "#";


    public static String encodeNullSafe(String s) {
        return encodeUrlComponent(s == null ? "" : s);
    }


    /**
     * Form-encodes s as UTF-8, then rewrites "+" to "%20", "*" to "%2A" and "%7E" to "~". Example:
     * "a b*~" encodes to "a+b*%7E" and is returned as "a%20b%2A~".
     */
    public static String encodeUrlComponent(String s) {
        String buf = "";
        try {
            buf = URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        StringBuffer sb = new StringBuffer(buf.length());
        for (int i = 0; i < buf.length(); i++) {
            switch (buf.charAt(i)) {
                case '+':
                    sb.append("%20");
                    break;
                case '*':
                    sb.append("%2A");
                    break;
                // Any other escape falls through to default, copying "%" and leaving its hex
                // digits to later iterations.
                case '%':
                    if (i + 2 < buf.length()) {
                        if (buf.charAt(i + 1) == '7' && buf.charAt(i + 2) == 'E') {
                            sb.append('~');
                            i += 2;
                            break;
                        }
                    }
                default:
                    sb.append(buf.charAt(i));
                    break;
            }
        }
        return sb.toString();
    }

    public static String getQueryParameter(String fullUri, String key) {
        String value = "";
        try {
            Uri uri = Uri.parse(fullUri);
            final String query = uri.getEncodedQuery();
            if (TextUtils.isEmpty(query)) {
                return value;
            }
            final String encodedKey = Uri.encode(key, null);
            final int length = query.length();
            int start = 0;
            do {
                int nextAmpersand = query.indexOf(PARAM_SEPARATOR, start);
                int end = nextAmpersand != -1 ? nextAmpersand : length;

                // An "=" past this parameter's end belongs to a later one, so the name runs to end
                // and the value is empty.
                int separator = query.indexOf(EQUALS, start);
                if (separator > end || separator == -1) {
                    separator = end;
                }

                if (separator - start == encodedKey.length()
                        && query.regionMatches(start, encodedKey, 0, encodedKey.length())) {
                    if (separator == end) {
                        return value;
                    } else {
                        return query.substring(separator + 1, end);
                    }
                }

                // Move start to the next parameter.
                if (nextAmpersand != -1) {
                    start = nextAmpersand + 1;
                } else {
                    break;
                }
            } while (true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }


    public static String getLastPathSegment(String fullUri) {
        String baseUrl = getBaseUrl(fullUri);
        if (TextUtils.isEmpty(baseUrl)) {
            return "";
        }

        int querryIndex = baseUrl.indexOf(QUERY_START);
        int index = baseUrl.lastIndexOf("/", querryIndex != -1 ? querryIndex : baseUrl.length());
        if (index != -1) {
            if (querryIndex != -1) {
                return baseUrl.substring(index + 1, querryIndex);
            } else {
                return baseUrl.substring(index + 1);
            }
        }
        return "";
    }


    /**
     * Rebuilds from protocol, host, port and path, dropping user info, query and fragment; port -1
     * means none and is omitted. Unparsable input comes back unchanged.
     */
    public static String getBaseUrl(String fullUri) {
        String baseUrl = fullUri;
        try {
            URL url = new URL(fullUri);

            baseUrl = new URL(url.getProtocol(), url.getHost(), url.getPort(), url.getPath()).toString();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return baseUrl;
    }

    public static boolean isHttpUrl(String url) {
        if (url == null) {
            return false;
        } else if (URLUtil.isHttpsUrl(url) || URLUtil.isHttpUrl(url)) {
            return true;
        }
        return false;
    }

    public static boolean isValidUrl(String url) {
        return URLUtil.isValidUrl(url);
    }


    /**
     * With "?" and "#", query goes right after "?", joined by "&" unless it ends with one:
     * "a?x=1#f" plus "y=2" gives "a?y=2&x=1#f". With "?" only it is appended after "&"; with
     * neither, inserted before any "#": "a#f" gives "a?y=2#f".
     */
    public static String appendQuery(String url, String query) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (TextUtils.isEmpty(query)) {
            return url;
        }
        if (url.contains(QUERY_START)) {
            if (url.contains(FRAGMENT_START)) {
                url = url.substring(0, url.indexOf(QUERY_START) + 1) + query + (query.endsWith("&") ? (url.substring(url.indexOf(QUERY_START) + 1)) : (PARAM_SEPARATOR + url.substring(url.indexOf(QUERY_START) + 1)));
            } else {
                url = url + PARAM_SEPARATOR + query;
            }
        } else {
            int fragmentIndex = url.indexOf(FRAGMENT_START);
            url = fragmentIndex != -1 ? url.substring(0, fragmentIndex) + QUERY_START + query + url.substring(fragmentIndex) : url + QUERY_START + query;
        }
        return url;
    }

    /**
     * Uri.Builder encodes each name and value; their order follows HashMap iteration, which is
     * unspecified.
     */
    public static String appendQueryParams(String url, HashMap<String, String> queryList) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (queryList == null) {
            return url;
        }
        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon();
        for (Map.Entry<String, String> entry : queryList.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.toString();
    }

}
