// Stand-in for the AMS dynamic-ad SDK's JS bundle store (com.tencent.ams.dsdk.core.DKBundleManager): no bundles are downloaded here.
package com.tencent.ams.dsdk.core;

public class DKBundleManager {
    /** The version of the module's installed bundle; empty when none is installed. */
    public static String getModuleVersion(String moduleId) {
        return "";
    }
}
