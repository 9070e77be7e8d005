/*
 * Holds one game's acceleration settings as public mutable fields, filled by AccGameInfoHelper
 * from a server game-config record and read by other code. Almost every field starts with a
 * default, so a fresh instance is usable before mapping. The status checks and hasAccelerateParams
 * and isSpecialAcc derive flags from field values alone. sourceRegion is the one field reached
 * only through its getter and setter.
 */
package com.mitator.xspeed.base.applist.data;

import java.io.Serializable;
import java.util.List;

/**
 * 应用信息模型类
 */
public final class AccAppInfo implements Serializable {
    public String appId = "";
    public String versionName = "";
    public String packageName = "";
    public String appName = "";

    public String extraInfo = "";
    public boolean autoAccelerate = true;
    public int priority = 0;
    public String iconUrl = "";

    public int downloadCount = 0;

    public int rank = 0;
    public int level = 0;

    // 以 "_" 分隔的参数串，各段依次对应下面七个字段
    public String accelerateParams = "12_1000_15_8_10_180_2";
    /**
     * AccGameInfoHelper fills these seven from the parts of the server's parameter string, in this
     * order. The fallbacks it passes, 12, 1000, 15, 8, 10, 180 and 2, are the same numbers as the
     * default accelerateParams string, while the fields themselves start at 0.
     */
    public int timeoutSeconds = 0;
    public int maxDelayMs = 0;
    public int pingIntervalSec = 0;
    public int connectionCount = 0;
    public int keepAliveSec = 0;
    public int sessionTimeoutSec = 0;
    public int protocolVersion = 0;

    public String customRuleText = "";
    public String gameCategory;
    public String accelerateProtocol;
    public int ruleVersion = 0;
    public int supportLevel = 0;

    public List<SpecialFilterPackage> specialFilters;
    public int udpSendCount = 0;
    public int tcpSendCount = 0;

    public int acceleratorMode = 0;
    public boolean isOverseaGame = false;
    public boolean needVip;

    public String accelerateUrl = "";
    public String gameUrl = "";

    public int lastErrorCode = -1;
    public boolean autoUpdate = true;
    public int retryCount = 3;

    public boolean supportsIpv6 = false;
    public boolean hasDeviceLock = false;
    public boolean isBetaTest = false;
    public String statusMessage = "";
    public int status = 0;

    public boolean isVerified = false;
    public String deviceModel = "";
    public boolean isVisible = true;
    public boolean isLaunchGame = true;

    public String serverLine = "";
    public String regionKey = "";
    public String channelName = "";

    public String categoryName = "";
    public String tagLabel = "";

    public String description = "";

    public boolean isNew = true;
    public boolean isRecommended = false;
    public boolean isViceResult = false;
    public String exclusiveRoute = "";

    public boolean isLocalOnly = false;
    public boolean isHidden = false;

    private String sourceRegion = "";

    public String remark = "";

    // === Getters ===
    public String getAccelerateUrl() {
        return accelerateUrl;
    }

    public String getSourceRegion() {
        return sourceRegion;
    }

    // === 状态判断方法 ===
    public boolean isStatusNormal() {
        // status is copied from the server's game type: 0 is normal, 1 is trial and 2 is blocked.
        // Any other value makes all three checks false.
        return status == 0;
    }

    public boolean isStatusBlocked() {
        return status == 2;
    }

    public boolean isStatusTrial() {
        return status == 1;
    }

    public boolean hasAccelerateParams() {
        // True for any value other than the exact string "0", including null and the default
        // "12_1000_15_8_10_180_2".
        return !"0".equals(accelerateParams);
    }

    public boolean isSpecialAcc() {
        // AccGameInfoHelper sets isViceResult to false, so for its fresh results only
        // isOverseaGame can make this true.
        return this.isOverseaGame || (this.isViceResult && this.isLocalOnly);
    }

    // === Setters ===
    public void setAccelerateUrl(String url) {
        this.accelerateUrl = url;
    }

    public void setSourceRegion(String region) {
        this.sourceRegion = region;
    }
}
