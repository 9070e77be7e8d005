/*
 * Holds only string constants naming other Android apps: two pairs of a package name and the fully
 * qualified class name of an activity in that package, then six package names grouped under the
 * app-store heading. Nothing here checks whether any of them is installed.
 */
package unnamed;

public class AppPackages {
    // 微信
    public static final String WECHAT_PACKAGE = "com.tencent.mm";
    /**
     * An activity class name alone does not identify a component; it is used together with the
     * package constant above it.
     */
    public static final String WECHAT_LAUNCHER_ACTIVITY = "com.tencent.mm.ui.LauncherUI";

    // QQ
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static final String QQ_HOME_ACTIVITY = "com.tencent.mobileqq.activity.HomeActivity";

    // 应用商店
    public static final String PLAY_STORE_PACKAGE = "com.android.vending";
    public static final String TENCENT_DOWNLOADER_PACKAGE = "com.tencent.android.qqdownloader";
    public static final String XIAOMI_MARKET_PACKAGE = "com.xiaomi.market";
    public static final String VIVO_APPSTORE_PACKAGE = "com.bbk.appstore";
    public static final String OPPO_MARKET_PACKAGE = "com.oppo.market";
    public static final String HUAWEI_APPMARKET_PACKAGE = "com.huawei.appmarket";
}
