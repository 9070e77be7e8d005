/*
 * Resolves display data for game server regions from a country config JSON keyed by region code,
 * where each entry holds per-language areaname and linename maps and an icon. The three getters
 * read the config stored under KEY_COUNTRY_CFG_CONTENT, fall back to the embedded default, and
 * return "" on any missing key or parse error. getCountryConfigContent refreshes that stored copy:
 * it reads a "url;md5" setting, reuses the stored content when its MD5 matches, and otherwise
 * downloads, verifies and saves new content.
 */
package unnamed;

import android.text.TextUtils;

import com.mitator.xspeed.core.AAFComposeStateManager;

import org.json.JSONObject;

public class GameCountryHelper {

    private static final String TAG = "GameCountryHelper:::";
    /**
     * Fallback used until downloaded content has been stored; it has the shape the getters expect,
     * with "en" and "cn" language keys.
     */
    private static final String DEFAULT_COUNTRY_CONFIG = "{\"eur\":{\"areaname\":{\"en\":\"Europe server\",\"cn\":\"欧服\"},\"linename\":{\"en\":\"Frankfurt\",\"cn\":\"法兰克福\"},\"icon\":\"https://cdn.example/INO/oversea/img/fra.jpg\"},\"br\":{\"areaname\":{\"en\":\"Brazil server\",\"cn\":\"巴西服\"},\"linename\":{\"en\":\"Sao Paulo\",\"cn\":\"圣保罗\"},\"icon\":\"https://cdn.example/INO/oversea/img/br.jpg\"},\"wc\":{\"areaname\":{\"en\":\"West Coast server\",\"cn\":\"美西服\"},\"linename\":{\"en\":\"Silicon Valley\",\"cn\":\"硅谷\"},\"icon\":\"https://cdn.example/INO/oversea/img/us.jpg\"},\"ec\":{\"areaname\":{\"en\":\"East Coast server\",\"cn\":\"美东服\"},\"linename\":{\"en\":\"Virginia\",\"cn\":\"弗吉尼亚\"},\"icon\":\"https://cdn.example/INO/oversea/img/us.jpg\"},\"kr\":{\"areaname\":{\"en\":\"Korea server\",\"cn\":\"韩服\"},\"linename\":{\"en\":\"Seoul\",\"cn\":\"首尔\"},\"icon\":\"https://cdn.example/INO/oversea/img/kr.jpg\"},\"jp\":{\"areaname\":{\"en\":\"Japan server\",\"cn\":\"日服\"},\"linename\":{\"en\":\"Tokyo\",\"cn\":\"东京\"},\"icon\":\"https://cdn.example/INO/oversea/img/jp.jpg\"}}";

    /**
     * get game country areaName By key
     */
    public static String getGameCountryAreaName(String gameCountryKey) {
        try {
            String countryCfg = KeyValueStore.getString("KEY_COUNTRY_CFG_CONTENT", DEFAULT_COUNTRY_CONFIG);
            // optString yields "" for an unknown region, and new JSONObject("") then throws, so an
            // unknown key ends in the catch and returns "".
            String areaNameObj = new JSONObject(countryCfg).optString(gameCountryKey);
            String areaName = new JSONObject(areaNameObj).optString("areaname");
            // The language key from AAFComposeStateManager picks the entry; a key the map lacks
            // gives "".
            return new JSONObject(areaName).optString(AAFComposeStateManager.INSTANCE.getLanguageConfigString());
        } catch (Exception exception) {
            LogHelper.logInfo(TAG + "getGameCountryAreaName gameCountryKey:" + gameCountryKey + ",exception:" + exception.getMessage());
        }
        return "";
    }

    /**
     * get game country lineName By key
     */
    public static String getGameCountryLineName(String gameCountryKey) {
        try {
            String countryCfg = KeyValueStore.getString("KEY_COUNTRY_CFG_CONTENT", DEFAULT_COUNTRY_CONFIG);
            String lineNameObj = new JSONObject(countryCfg).optString(gameCountryKey);
            String lineName = new JSONObject(lineNameObj).optString("linename");
            return new JSONObject(lineName).optString(AAFComposeStateManager.INSTANCE.getLanguageConfigString());
        } catch (Exception exception) {
            LogHelper.logInfo(TAG + "getGameCountryAreaName:" + exception.getMessage());
        }
        return "";
    }

    /**
     * get game country area Icon By key
     */
    public static String getGameCountryAreaIcon(String gameCountryKey) {
        try {
            String countryCfg = KeyValueStore.getString("KEY_COUNTRY_CFG_CONTENT", DEFAULT_COUNTRY_CONFIG);
            String icon = new JSONObject(countryCfg).optString(gameCountryKey);
            return new JSONObject(icon).optString("icon");
        } catch (Exception exception) {
            LogHelper.logInfo(TAG + "getGameCountryAreaIcon:" + exception.getMessage());
        }
        return "";
    }

    /**
     * get countryCfgUrl content
     */
    public static String getCountryConfigContent() {
        String countryCfgUrl = KeyValueStore.getString("countryCfgUrl", "");
        LogHelper.logDebug(TAG + "countryCfgUrl:" + countryCfgUrl);
        //search InValid countryCfgUrl
        if (!MnaCloudRequest.INSTANCE.isValidCloudValue(countryCfgUrl)) {
            LogHelper.logDebug(TAG + "countryCfgUrl invalid");
            return "";
        }
        //search Invalid url
        if (!countryCfgUrl.startsWith("http://") && !countryCfgUrl.startsWith("https://")) {
            LogHelper.logDebug(TAG + "countryCfgUrl not url");
            return "";
        }
        //search Invalid url;md5;
        String url = NumberParser.getOrDefault(countryCfgUrl.split(";"), 0, "");
        String md5 = NumberParser.getOrDefault(countryCfgUrl.split(";"), 1, "");
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(md5)) {
            LogHelper.logDebug(TAG + "countryCfgUrl url or md5 InValid");
            return "";
        }
        //cache logic
        String countryContent = KeyValueStore.getString("KEY_COUNTRY_CFG_CONTENT", "");
        // Stored content is reused only if its MD5 equals the expected hash, compared
        // case-insensitively, so a changed hash in the setting forces a download.
        if (!TextUtils.isEmpty(countryContent) && md5.equalsIgnoreCase(DigestUtil.md5(countryContent))) {
            LogHelper.logDebug(TAG + "cache hit:" + countryContent);
            return countryContent;
        }
        //http req logic
        String urlContent = HttpClient.getInstance().fetchString(url);
        if (TextUtils.isEmpty(urlContent)) {
            LogHelper.logDebug(TAG + "urlContent req empty");
            return "";
        }
        //md5 check for urlContent
        if (!md5.equalsIgnoreCase(DigestUtil.md5(urlContent))) {
            LogHelper.logDebug(TAG + "md5 not match");
            return "";
        }
        LogHelper.logDebug(TAG + "success:" + urlContent);
        KeyValueStore.putString("KEY_COUNTRY_CFG_CONTENT", urlContent);
        return urlContent;
    }

    /**
     * Counts comma-separated items; null or "" gives 0. String.split drops trailing empty parts,
     * so "a,b," gives 2, while ",a" also gives 2 because the leading empty part is kept.
     */
    public static int countItems(String str) {
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        String[] split = str.split(",");
        return split.length;
    }
}
