/*
 * Holds one ad slot's settings as Gson maps them from JSON by their serialized names, with the
 * field initializers as defaults for keys the JSON omits. Most values stay strings and are
 * interpreted when read: isAdShow and isCoinShake compare against fixed codes, getClampedCoinNum
 * bounds a scaled value by the coin limits, and adId is split on commas to count ids or to pick
 * one.
 */
package unnamed;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * @Description: 广告配置
 */
public class AdConfig {
    /**
     * Values for adConfigType; a new instance starts as CONFIG_TYPE_FIRST until JSON or
     * setAdConfigType changes it.
     */
    public static final int CONFIG_TYPE_FIRST = 1;
    public static final int CONFIG_TYPE_SECOND = 2;

    @SerializedName("adConfigType")
    private int adConfigType = CONFIG_TYPE_FIRST;
    @SerializedName("adSource")
    private String adSource = "";
    @SerializedName("adId")
    private String adId = "";
    @SerializedName("adOrder")
    private String adOrder;
    @SerializedName("adIsShow")
    private String adIsShow = "";
    @SerializedName("adRefreshTime")
    private String adRefreshTime = "";
    @SerializedName("adShowTime")
    private String adShowTime;
    @SerializedName("adType")
    private String adType = "";
    @SerializedName("adUIType")
    private String adUIType = "flow_1";

    @SerializedName("coinTime")
    private int coinTime = 5;
    @SerializedName("coinMinNum")
    private int coinMinNum = 0;
    @SerializedName("coinMaxNum")
    private int coinMaxNum = 0;

    @SerializedName("coinOpType")
    private String coinOpType = "1";
    @SerializedName("coinShakeParam")
    private String coinShakeParam = "0";

    /**
     * True only when coinOpType is exactly "0" and coinShakeParam is anything but "0"; the
     * defaults ("1" and "0") give false.
     */
    public boolean isCoinShake() {
        return coinOpType.equals("0") && !coinShakeParam.equals("0");
    }

    public boolean isAdShowEnabled() {
        return isAdShow();
    }

    public String getAdOrder() {
        return adOrder;
    }

    public int getAdRefreshSeconds() {
        return NumberParser.parseInt(adRefreshTime);
    }

    public String getAdShowTime() {
        return adShowTime;
    }

    public String getAdSource() {
        return adSource;
    }

    public String getAdType() {
        return adType;
    }

    public String getAdUIType() {
        return adUIType;
    }

    public String getCoinOpType() {
        return coinOpType;
    }

    public String getCoinShakeParam() {
        return coinShakeParam;
    }

    public int getCoinTime() {
        return coinTime;
    }

    public int getAdConfigType() {
        return adConfigType;
    }

    /**
     * With coinMaxNum at or below 0 the input is ignored and coinMinNum is returned; otherwise
     * value/10, truncated, is clamped into [coinMinNum, coinMaxNum]. With min 2 and max 8, 57
     * gives 5, 15 gives 1 and so 2, and 200 gives 20 and so 8.
     */
    public int getClampedCoinNum(int value) {
        if (coinMaxNum <= 0) {
            return coinMinNum;
        }
        int scaled = value / 10;
        int min = coinMinNum;
        if (scaled <= min) {
            return min;
        }
        int max = coinMaxNum;
        return scaled >= max ? max : scaled;
    }

    public String getAdId() {
        return adId;
    }

    /**
     * An empty adId counts as 1, not 0. Blank entries count here but are dropped by
     * getPlatPositionId, so "a,,b" gives 3 here while only two ids can be picked.
     */
    public int getAdIdCount() {
        if (TextUtils.isEmpty(getAdId())) {
            return 1;
        }
        String[] split = getAdId().split(",");
        return split.length;
    }

    /**
     * The ad platform's position id to request: one of the comma-separated ids in adId, picked at
     * random so requests spread over all of them; "" when adId lists none.
     */
    public String getPlatPositionId() {
        if (TextUtils.isEmpty(adId)) {
            return "";
        }
        java.util.List<String> ids = new java.util.ArrayList<>();
        for (String id : adId.split(",")) {
            if (!TextUtils.isEmpty(id.trim())) {
                ids.add(id.trim());
            }
        }
        if (ids.isEmpty()) {
            return "";
        }
        return ids.get(new java.util.Random().nextInt(ids.size()));
    }

    /**
     * Only the exact string "1" enables showing; the default "" and values such as "true" or " 1"
     * do not.
     */
    public boolean isAdShow() {
        return "1".equals(adIsShow);
    }

    public void setAdSource(String adSource) {
        this.adSource = adSource;
    }

    public void setAdConfigType(int adConfigType) {
        this.adConfigType = adConfigType;
    }

    @Override
    public String toString() {
        // Serialized with the shared Gson instance, so the output uses the SerializedName keys.
        return JsonUtil.GsonInstance.toJson(this);
    }
}
