/*
 * Holds the acceleration settings that Gson fills from the JSON keys named in @SerializedName and
 * returns them through getters. Most values are kept as strings: flag getters read them as "1" for
 * on, and some getters split "_"-separated lists on every call. Two derived values are cached:
 * kplParsed, built from kplValue, and speedRuleJson, built during initDerivedData. clone() clears
 * both caches and copy() rebuilds them, so a bare clone must have initDerivedData called before
 * getRuleForIndex can find any rule.
 */
package com.mitator.xspeed.acc.config;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.NumberParser;

public class AccConfig implements Cloneable {
    protected int cfgVersion = 0;
    @SerializedName("speedsvr")
    protected String speedSvr = "";
    protected String speedIp = "0.0.0.0";
    protected String speedDomain = "accel-server.example";
    protected int speedPort = 0;
    @SerializedName("clientip")
    private String clientIp = "";
    @SerializedName("cli_country")
    private String clientCountry = "";
    @SerializedName("cli_area")
    private String clientArea = "";
    @SerializedName("cli_isp")
    private String clientIsp = "";
    @SerializedName("countryid")
    private String countryId = "";
    @SerializedName("provinceid")
    private String provinceId = "";
    @SerializedName("carrierid")
    private String carrierId = "";
    /**
     * Kept as a string and turned into an int by getMutiSetId, so the default "-1" reads as -1.
     */
    @SerializedName("mutisetID")
    private String mutiSetId = "-1";

    /**
     * The flag fields from here on hold "0" or "1" strings, and their is... getters compare
     * NumberParser.toInt of the string with 1.
     */
    @SerializedName("reportFlowData")
    private String reportFlowData = "0";
    @SerializedName("detailLogSwitch")
    private String detailLogSwitch = "0";
    @SerializedName("useBset")
    private String useBset = "1";
    @SerializedName("nativeLogDebug")
    private String nativeLogDebug = "0";
    @SerializedName("payloadClose")
    private String payloadClose = "1";
    @SerializedName("gameProxyH52")
    private String gameProxyH52 = "";
    @SerializedName("gameFreeFlowProxyH52")
    private String gameFreeFlowProxyH52 = "";
    @SerializedName("specialVipListH52")
    private String specialVipListH52 = "";
    @SerializedName("gamePortH52")
    private int gamePortH52 = 0;
    @SerializedName("useBoy")
    private int useBoy = 1;
    @SerializedName("forwardAddr")
    private String forwardAddr = "";
    @SerializedName("downloadDomainCtl")
    private String downloadDomainCtl = "";
    @SerializedName("trainDomain")
    private String trainDomain = "0_1024_2048_600";
    @SerializedName("speedSvrLst")
    private String speedSvrLst = "";
    @SerializedName("isReportDnsDomain")
    private String isReportDnsDomain = "0";
    @SerializedName("isCloseVpnNoRecv")
    private String isCloseVpnNoRecv = "0";
    @SerializedName("isCloseVpnNoRecvNew")
    private String isCloseVpnNoRecvNew = "0";
    @SerializedName("falseAcc")
    private String falseAcc = "0";

    @SerializedName("kartinThreshold")
    private String kartinThreshold = "20_10_200";
    @SerializedName("freeFlowCLB")
    private String freeFlowCLB = "";
    @SerializedName("overseaGFAccCfgUrl")
    private String overseaGFAccCfgUrl = "";
    @SerializedName("globalProxy")
    private String globalProxy = "";
    @SerializedName("globalsetID")
    private String globalsetID = "-1";
    @SerializedName("defaultNetStd")
    private String defaultNetStd = "";
    /**
     * Keys are rule indexes written as decimal strings, for example "3". It is built in
     * initDerivedData, cleared by clone(), and read only by getRuleForIndex.
     */
    private JSONObject speedRuleJson = null;

    // "_"-separated values: [0] switch, [1] and [2] numeric settings
    @SerializedName("cck")
    private String cck = "";
    @SerializedName("cckNew")
    private String cckNew = "0_5_3_3_2_2_0_0_0_10";
    @SerializedName("domain2ip")
    private String domain2ip = "";
    // "_"-separated values: [0] primary, [1] secondary
    @SerializedName("pcks")
    private String pcks = "";
    /**
     * Three ";"-separated groups of nine "_"-separated numbers, returned unparsed by
     * getSaveFlowControl.
     */
    @SerializedName("SaveFlowControl")
    private String saveFlowControl = "1000_6_10_5000_10_20_50_2000_2;1000_4_10_5000_10_20_50_2000_2;1000_2_10_5000_10_20_50_2000_2";
    @SerializedName("WifiSpeedDiagnose")
    private String wifiSpeedDiagnose = "1_3";
    @SerializedName("default4Gdelay")
    private int default4Gdelay = 50;
    @SerializedName("AiModeUpGap")
    private int aiModeUpGap = 100;
    @SerializedName("kplvalue")
    private String kplValue = "1_1_0.9_15_1_150_20_1_-55_12_50_100_100_80_5_5_33_100_33_180_2.4.0_0.2_3";
    /**
     * Cache for getKplValue and initDerivedData; while it is set, changes to kplValue are not seen
     * by getKplValue.
     */
    private KPLValue kplParsed = null;
    @SerializedName("areaIndex")
    private String areaIndex = "0";
    @SerializedName("gameProxyH71")
    private String gameProxyH71 = "";
    @SerializedName("gfResetTunnel")
    private String gfResetTunnel = "1";
    @SerializedName("recommendClb")
    private String recommendClb = "";
    @SerializedName("recommendDst")
    private String recommendDst = "";
    @SerializedName("lineCfgUrl")
    private String lineCfgUrl = "";
    @SerializedName("mediaRecAppCfgUrl")
    private String mediaRecAppCfgUrl = "";
    @SerializedName("FlowSaving")
    private String flowSaving = "";
    @SerializedName("secondHopProxyId")
    private int secondHopProxyId = 0;
    @SerializedName("secondHopSpecialVipGroup")
    private String secondHopSpecialVipGroup = "";
    @SerializedName("dnsServerRule")
    private String dnsServerRule = "";
    @SerializedName("excludePackageList")
    private String excludePackageList = "";
    @SerializedName("groupIpDelay")
    private String groupIpDelay = "";
    @SerializedName("videoModeCfgUrl")
    private String videoModeCfgUrl = "";
    @SerializedName("videoMode")
    private int videoMode = 0;
    @SerializedName("blockAddressList")
    private String blockAddressList = "";
    @SerializedName("wechatAccForwardList")
    private String wechatAccForwardList = "";
    @SerializedName("privateDnsServer")
    private String privateDnsServer = "";
    @SerializedName("directDnsServer")
    private String directDnsServer = "";
    @SerializedName("gameSrvIp")
    private String gameSrvIp = "";
    @SerializedName("accType")
    private int accType = 0;
    @SerializedName("configServer")
    private String configServer = "";
    @SerializedName("configRegion")
    private String configRegion = "";
    /**
     * Can be null after deserialization, so callers should read it through getPingThreshold, not
     * this field.
     */
    @SerializedName("pingThreshold")
    private PingThreshold pingThreshold = new PingThreshold();
    public int proxyIndex = -1;
    public int priority = 0;
    public String vpnServer;

    public int getAccType() {
        return accType;
    }

    public String getConfigServer() {
        return configServer;
    }

    public String getConfigRegion() {
        return configRegion;
    }

    public String getGameProxyH71(){
        return gameProxyH71;
    }

    public String getGameSrvIp() {
        return gameSrvIp;
    }

    public String getGroupIpDelay() {
        return groupIpDelay;
    }

    /**
     * Builds the KPLValue on the first call if initDerivedData has not already done so, then
     * returns the same cached object on every later call.
     */
    public KPLValue getKplValue() {
        if (kplParsed == null) {
            kplParsed = new KPLValue(kplValue);
        }
        return kplParsed;
    }

    public String getKartinThreshold() {
        return kartinThreshold;
    }

    public String getLineCfgUrl() {
        return lineCfgUrl;
    }

    public String getMediaRecAppCfgUrl() {
        return mediaRecAppCfgUrl;
    }

    /**
     * Looks up the index as a string key: index 3 returns the string stored under "3". When
     * speedRuleJson is null, for example on a clone before initDerivedData, or the key is absent,
     * the fixed rule "7_10_80_8" is returned.
     */
    public String getRuleForIndex(int index) {

        String indexStr = String.valueOf(index);
        try {
            if (speedRuleJson != null && speedRuleJson.has(indexStr))
                return speedRuleJson.getString(indexStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "7_10_80_8";

    }

    public int getMutiSetId() {
        // The default argument -1 matches the field's default string.
        return NumberParser.toInt(mutiSetId, -1);
    }

    public String getOverseaGFAccCfgUrl() {
        return overseaGFAccCfgUrl;
    }

    public int getPcksPrimary() {
        // For pcks "12_34" the split gives ["12","34"], so element 0 yields 12. An empty pcks
        // splits to [""], and the result then rests on toInt's default argument 0.
        return NumberParser.toInt(NumberParser.getOrDefault(pcks.split("_"), 0, ""), 0);
    }

    public int getPcksSecondary() {
        // Same as getPcksPrimary, but reads element 1: "12_34" gives 34. A single value such as
        // "12" has no element 1, so getOrDefault is given "" and toInt's default argument 0 is
        // passed in.
        return NumberParser.toInt(NumberParser.getOrDefault(pcks.split("_"), 1, ""), 0);
    }

    public String getPrivateDnsServer() {
        return privateDnsServer;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public String getRecommendClb() {
        return recommendClb;
    }


    public String getRecommendDst() {
        return recommendDst;
    }

    public String getSaveFlowControl() {
        return saveFlowControl;
    }

    public int getSecondHopProxyId() {
        return secondHopProxyId;
    }

    public String getSecondHopSpecialVipGroup() {
        return secondHopSpecialVipGroup;
    }

    public String getSpecialVipListH52() {
        return specialVipListH52;
    }

    public String getSpeedDomain() {
        return speedDomain;
    }

    public String getSpeedIp() {
        return speedIp;
    }

    public int getSpeedPort() {
        return speedPort;
    }

    public String getSpeedSvr() {
        return speedSvr;
    }

    public String getSpeedSvrList() {
        return this.speedSvrLst;
    }

    public String getTrainDomain() {
        return trainDomain;
    }

    public int getUseBoy() {
        return useBoy;
    }

    /**
     * Object.clone makes a shallow copy, so the clone shares the same PingThreshold instance with
     * the original. Both caches are cleared so the clone cannot keep derived data that belongs to
     * the original.
     */
    @Override
    protected AccConfig clone(){
        AccConfig clone = null;
        try {
            clone = (AccConfig) super.clone();
            // derived data is rebuilt by initDerivedData()
            clone.kplParsed = null;
            clone.speedRuleJson = null;
        } catch (CloneNotSupportedException e) {
            // Returns a default-valued config instead of null, so callers of clone() and copy()
            // always get an object.
            return new AccConfig();
        }
        return clone;
    }

    public int getVideoMode() {
        return videoMode;
    }

    /**
     * Order matters: clone() empties kplParsed and speedRuleJson, and initDerivedData then fills
     * them again for the new object.
     */
    public AccConfig copy() {
        AccConfig accConfig = clone();
        accConfig.initDerivedData();
        return accConfig;
    }

    public String getVideoModeCfgUrl() {
        return videoModeCfgUrl;
    }

    public int getAiModeUpGap() {
        return aiModeUpGap;
    }

    public String getWechatAccForwardList() {
        return wechatAccForwardList;
    }

    public String getAreaIndex() {
        return areaIndex;
    }

    public String getWifiSpeedDiagnose() {
        return wifiSpeedDiagnose;
    }

    public String getBlockAddressList() {
        return blockAddressList;
    }

    /**
     * gfResetTunnel, payloadClose and useBset are the flags that default to on: both their field
     * default and their toInt default argument are 1.
     */
    public boolean isGfResetTunnel() {
        return NumberParser.toInt(gfResetTunnel, 1) == 1;
    }

    public String getCarrierId() {
        return carrierId;
    }

    /**
     * With cck "1_5_3", element 0 is "1", so this returns true. With an empty cck, toInt's default
     * argument 0 gives false.
     */
    public boolean isCck() {
        return NumberParser.toInt(NumberParser.getOrDefault(cck.split("_"), 0, ""), 0) == 1;
    }
    public String getCckNew() {
        return cckNew;
    }

    public boolean isCloseVpnNoRecv() {
        return NumberParser.toInt(isCloseVpnNoRecv, 0) == 1;
    }

    /**
     * With cck "1_5_3" this returns 3. When the list has no element 2, toInt is given "" with
     * default argument 3.
     */
    public int getCckThirdValue() {
        return NumberParser.toInt(NumberParser.getOrDefault(cck.split("_"), 2, ""), 3);
    }

    public boolean isCloseVpnNoRecvNew() {
        return NumberParser.toInt(isCloseVpnNoRecvNew, 0) == 1;
    }

    /**
     * With cck "1_5_3" this returns 5. For an empty cck, toInt is given "" with default argument
     * 5.
     */
    public int getCckSecondValue() {
        return NumberParser.toInt(NumberParser.getOrDefault(cck.split("_"), 1, ""), 5);
    }

    public boolean isDetailLogSwitch() {
        return NumberParser.toInt(detailLogSwitch, 0) == 1;
    }

    public String getClientArea() {
        return clientArea;
    }

    /**
     * TextUtils.isEmpty also returns true for null, so a null, empty or "0" domain2ip all count as
     * having no mapping.
     */
    public boolean hasDomain2Ip() {
        return !TextUtils.isEmpty(domain2ip)&&!domain2ip.equals("0");
    }

    public String getClientCountry() {
        return clientCountry;
    }

    public boolean isFalseAcc() {
        return NumberParser.toInt(falseAcc, 0) == 1;
    }

    public String getClientIsp() {
        return clientIsp;
    }

    public boolean isNativeLogDebug() {
        return NumberParser.toInt(nativeLogDebug, 0) == 1;
    }

    public String getClientIp() {
        return clientIp;
    }

    public boolean isPayloadClose() {
        return NumberParser.toInt(payloadClose, 1) == 1;
    }

    public String getCountryId() {
        return countryId;
    }

    public boolean isUseBset() {
        return NumberParser.toInt(useBset, 1) == 1;
    }

    public int getDefault4GDelay() {
        return default4Gdelay;
    }

    public boolean isReportDnsDomain() {
        return NumberParser.toInt(isReportDnsDomain, 0) == 1;
    }

    public String getDirectDnsServer() {
        return directDnsServer;
    }

    public boolean isReportFlowData() {
        return NumberParser.toInt(reportFlowData, 0) == 1;
    }

    public String getDnsServerRule() {
        return dnsServerRule;
    }

    /**
     * Called by copy() and by callers that need the derived data to be rebuilt; getRuleForIndex
     * only finds rules once this has run.
     */
    public void initDerivedData() {
        // Always replaces kplParsed, unlike getKplValue, which only builds it when it is null.
        kplParsed = new KPLValue(kplValue);
        AccConfigFromCloudForUpdateDataKt.parseSpeedInfo(this);
        try {
            // This runs after parseSpeedInfo, and defaultNetStd is used only while speedRuleJson
            // is still null. An empty or malformed defaultNetStd makes the JSONObject constructor
            // throw JSONException; the stack trace is printed and speedRuleJson stays null, so
            // getRuleForIndex returns its default.
            if (speedRuleJson == null) {
                speedRuleJson = new JSONObject(defaultNetStd);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getDomain2Ip() {
        return domain2ip;
    }

    public String getDownloadDomainCtl() {
        return downloadDomainCtl;
    }

    public String getExcludePackageList() {
        return excludePackageList;
    }

    public String getFlowSaving() {
        return flowSaving;
    }

    public String getForwardAddr() {
        return forwardAddr;
    }

    public String getGameFreeFlowProxyH52() {
        return gameFreeFlowProxyH52;
    }

    public int getGamePortH52() {
        return gamePortH52;
    }

    public String getGameProxyH52() {
        return gameProxyH52;
    }

    /**
     * A null field is not replaced; each such call returns a new default instance, so changes made
     * to that instance are lost.
     */
    public PingThreshold getPingThreshold() {
        return pingThreshold != null ? pingThreshold : new PingThreshold();
    }

    /** Ping verdict limits: high delay and delay in ms, loss rate and high-delay rate in percent. */
    public static class PingThreshold {
        /**
         * Because Gson creates the object through its no-argument constructor, these initial
         * values stay in place for any limits missing from the JSON object.
         */
        public int highDelayThresMills = 100;
        public int delayThresMills = 60;
        public float lossRateThres = 5f;
        public float averageRateThres = 10f;
    }

}
