// Stand-in for the Tencent Cloud SDK's time-limited credentials (com.tencent.qcloud.core.auth.QCloudLifecycleCredentials).
package com.tencent.qcloud.core.auth;

public interface QCloudLifecycleCredentials {
    String getSecretId();

    /** Whether the credentials are usable now. */
    boolean isValid();
}
