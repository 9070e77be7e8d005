// Stand-in for the fusion ad SDK's host-info provider: no ad account is configured here, so each
// id, key and default template is empty and idm is off.
package unnamed;

public class AdInfoProvider {
    public static String getUserId() { return ""; }

    public static String getAppId() { return ""; }

    public static String getAppKey() { return ""; }

    public static String getAppSecret() { return ""; }

    public static boolean isIdmEnabled() { return false; }

    public static String getDefaultTemplateId() { return ""; }

    public static String getDefaultAdInfo() { return ""; }

    public static String getJfp() { return ""; }

    public static String getTapInfo() { return ""; }
}
