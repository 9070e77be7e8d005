/*
 * Picks a region code and a display label from comma-separated region lists and two feature
 * switches, and applies a tiered discount to a number. The code and name methods share one
 * priority: the cn-hk switch wins over the mac switch, and with neither set each returns a fixed
 * domestic value. Labels come from a JSON object keyed by region code, and parse or index failures
 * fall back to each branch's default.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Iterator;

import org.json.JSONObject;

public class GameRegionHelper {

    private static final String TAG = "GameRegionHelper:::";
    private static final String CN_REGION_CODE = "cn";
    private static final String HK_REGION_CODE = "hk";
    private static final String CN_HK_REGION_CODE = "cnhk";
    private static final String DOMESTIC_TAB_KEY = "tab_domestic";
    private static final String DEFAULT_REGION_LABEL = "香港";

    private static final String REGION_NAME_MAP = "{\"kr\":\"韩服\",\"us\":\"美服\",\"sg\":\"东南亚服\",\"hk\":\"国际服\",\"eu\":\"欧服\",\"jp\":\"日服\",\"jp1\":\"LOL专服\",\"rus\":\"俄服\",\"tw\":\"台服\",\"aus\":\"澳洲服\",\"gb\":\"英服\",\"cn\":\"国服\",\"ind\":\"印度服\",\"sg2sh\":\"东南亚到中国\",\"eu2sh\":\"欧洲到中国\",\"rus2sh\":\"俄罗斯到中国\",\"us2sh\":\"美国到中国\",\"jp2sh\":\"日本到中国\",\"kr2sh\":\"韩国到中国\",\"aus2sh\":\"澳洲到中国\",\"sg2hk\":\"东南亚到香港\",\"eu2hk\":\"欧洲到香港\",\"rus2hk\":\"俄罗斯到香港\",\"us2hk\":\"美国到香港\",\"jp2hk\":\"日本到香港\",\"kr2hk\":\"韩国到香港\",\"aus2hk\":\"澳洲到香港\",\"eu2bj\":\"欧洲到中国\",\"rus2bj\":\"俄罗斯到中国\",\"cnhk\":\"香港\",\"hk2sh\":\"香港到大陆\",\"auslocal\":\"澳大利亚到中国\",\"jplocal\":\"日本到中国\",\"krlocal\":\"韩国到中国\"}";

    private static final String ACC_CONFIG = "1_1_0.9_15_1_200_20_1_-55_12_50_100_100_80_5_5_33_100_33_180_2.4.0_0.2_3";
    private static final int DEFAULT_VALUE = 0;
    private static final float DEFAULT_RATIO = 0.5f;
    private static final String RATIO_TABLE = "{\"30_70\":0.1,\"70_150\":0.15,\"150_499\":0.2}";

    /**
     * Returns the first entry of the chosen list; for example, domesticList "sg,us" with the cn-hk
     * switch on gives "sg". A list of only commas, such as ",", splits to an empty array, so index
     * 0 throws and the catch returns the fallback, "hk" here or "cnhk" in the mac branch.
     */
    public static String getRegionCode(String domesticList, boolean regionCnHkSwitch, String hkList, boolean regionMacSwitch) {
        if (regionCnHkSwitch) {
            if (TextUtils.isEmpty(domesticList)) {
                return HK_REGION_CODE;
            } else {
                try{
                    String[] splitList = domesticList.split(",");
                    return splitList[0];
                }catch (Exception e){
                    e.printStackTrace();
                }
                return HK_REGION_CODE;
            }
        } else if (regionMacSwitch) {
            if (TextUtils.isEmpty(hkList)) {
                return CN_HK_REGION_CODE;
            } else {
                try {
                    String[] splitList = hkList.split(",");
                    return splitList[0];
                }catch (Exception e){
                    e.printStackTrace();
                }
                return CN_HK_REGION_CODE;

            }
        } else {
            return CN_REGION_CODE;
        }
    }

    /**
     * Looks up the first code from the chosen list in the overseasInfo JSON; with REGION_NAME_MAP
     * and the list "kr,us" the result is "韩服". An unknown code yields an empty string even in the
     * mac branch, where other failures give "香港". With both switches off, the method returns the
     * tab key "tab_domestic" rather than a label.
     */
    public static String getRegionName(String domesticList, String overseasInfo, boolean regionCnHkSwitch, String hkList, boolean regionMacSwitch) {

        if (regionCnHkSwitch) {

            if (TextUtils.isEmpty(domesticList) || TextUtils.isEmpty(overseasInfo)) {
                return "";
            } else {
                try {
                    String[] splitList = domesticList.split(",");
                    JSONObject mapObj = new JSONObject(overseasInfo);

                    return mapObj.optString(splitList[0],"");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return "";
            }

        } else if (regionMacSwitch) {

            if (TextUtils.isEmpty(hkList) || TextUtils.isEmpty(overseasInfo)) {
                return DEFAULT_REGION_LABEL;
            } else {
                try {
                    String[] splitList = hkList.split(",");
                    JSONObject mapObj = new JSONObject(overseasInfo);
                    return mapObj.optString(splitList[0],"");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return DEFAULT_REGION_LABEL;
            }
        } else {
            return DOMESTIC_TAB_KEY;
        }
    }

    /**
     * Keys are "min_max" bounds, both inclusive, and the first key in iteration order that
     * contains accFree wins; the discount is truncated to an int before it is subtracted. With
     * RATIO_TABLE, 99 falls in 70_150, and 99 * 0.15 = 14.85 truncates to 14, giving 85. The value
     * 70 lies in both 30_70 and 70_150, so its ratio depends on that order. A value in no range,
     * such as 10, is returned unchanged.
     */
    public static int applyDiscount(String ratioTable, int accFree) {
        try {
            JSONObject ratioJsonObj = new JSONObject(ratioTable);
            Iterator<String> keys = ratioJsonObj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                int range_min = NumberParser.parseInt(NumberParser.getOrDefault(key.split("_"), 0, ""),0);
                int range_max = NumberParser.parseInt(NumberParser.getOrDefault(key.split("_"), 1, ""),0);
                float ratio = NumberParser.parseFloat(ratioJsonObj.optString(key, ""), 0.0f);


                if (accFree >= range_min && accFree <= range_max) {
                    return accFree - (int) (accFree * ratio);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return accFree;
    }

    /**
     * Counts comma-separated entries. split drops trailing empty entries, so "a,b," counts 2, and
     * null or empty input gives 0.
     */
    public static int countRegions(String regions) {
        if (TextUtils.isEmpty(regions)) {
            return 0;
        } else {
            return regions.split(",").length;
        }
    }

    public static String getRegionNameMap() {
        return KeyValueStore.getString("overseasRegion", REGION_NAME_MAP);
    }

    /**
     * Unlike getRegionName, this method uses the whole hkList string as the lookup key, so "hk,sg"
     * matches no entry and returns an empty string.
     */
    public static String lookupRegionName(String hkList, String overseasInfo, boolean regionMacSwitch) {
            if (regionMacSwitch) {

            if (TextUtils.isEmpty(hkList) || TextUtils.isEmpty(overseasInfo)) {
                return DEFAULT_REGION_LABEL;
            } else {
                try {
                    JSONObject mapObj = new JSONObject(overseasInfo);
                    return mapObj.optString(hkList, "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return DEFAULT_REGION_LABEL;
            }
        } else {
            return DOMESTIC_TAB_KEY;
        }
    }
}
