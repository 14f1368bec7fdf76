// Stand-in for Tencent COS (qcloud core): QCloudCredentialProvider.
package com.tencent.qcloud.core.auth;

public interface QCloudCredentialProvider {
    QCloudCredentials getCredentials() throws Exception;

    void refresh() throws Exception;
}
