// Stand-in for the Tangram ad SDK's request id maker (com.qq.e.comm.plugin.common.RequestIdUtil).
package com.qq.e.comm.plugin.common;

import java.util.UUID;

public class RequestIdUtil {
    /** A fresh id for one ad request, made from the app, the placement, the device and a random part. */
    public static String generate(String appId, String placementId, String deviceId) {
        String seed = appId + "|" + placementId + "|" + deviceId + "|" + System.currentTimeMillis() + "|" + UUID.randomUUID();
        return FileNameUtil.getFileName(seed);
    }
}
