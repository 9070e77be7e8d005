// Stand-in for the Tencent Cloud SDK's refreshing credential source (com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider).
package com.tencent.qcloud.core.auth;

import com.tencent.qcloud.core.common.QCloudClientException;

public abstract class BasicLifecycleCredentialProvider {
    private QCloudLifecycleCredentials credentials;

    protected abstract QCloudLifecycleCredentials fetchNewCredentials() throws QCloudClientException;

    /** The cached credentials, fetched anew when there are none or they are no longer valid. */
    public synchronized QCloudLifecycleCredentials getCredentials() throws QCloudClientException {
        if (credentials == null || !credentials.isValid()) {
            QCloudLifecycleCredentials fresh = fetchNewCredentials();
            if (fresh == null || !fresh.isValid()) {
                throw new QCloudClientException("fetched credentials are invalid or expired");
            }
            credentials = fresh;
        }
        return credentials;
    }
}
