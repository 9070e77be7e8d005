// Stand-in for the Tencent Cloud SDK's temporary session credentials (com.tencent.qcloud.core.auth.SessionQCloudCredentials).
package com.tencent.qcloud.core.auth;

public class SessionQCloudCredentials implements QCloudLifecycleCredentials {
    private final String secretId;
    /**
     * The secret key is stored, but this stub has no getter for it, unlike the real class.
     */
    private final String secretKey;
    private final String token;
    /** Seconds since the epoch. */
    private final long startTime;
    /** Seconds since the epoch. */
    private final long expiredTime;

    public SessionQCloudCredentials(String secretId, String secretKey, String token, long startTime, long expiredTime) {
        if (secretId == null || secretKey == null || token == null) {
            throw new IllegalArgumentException("secretId, secretKey and token cannot be null");
        }
        if (startTime >= expiredTime) {
            throw new IllegalArgumentException("beginTime must be less than expiredTime");
        }
        this.secretId = secretId;
        this.secretKey = secretKey;
        this.token = token;
        this.startTime = startTime;
        this.expiredTime = expiredTime;
    }

    @Override
    public String getSecretId() {
        return secretId;
    }

    public String getToken() {
        return token;
    }

    @Override
    public boolean isValid() {
        long now = System.currentTimeMillis() / 1000;
        return now < expiredTime - 60;
    }
}
