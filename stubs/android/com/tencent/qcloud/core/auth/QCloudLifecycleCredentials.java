// Stand-in for Tencent COS (qcloud core): credentials with a validity period.
package com.tencent.qcloud.core.auth;

public interface QCloudLifecycleCredentials extends QCloudCredentials {
    String getSecretKey();

    /** "start;end" in seconds */
    String getKeyTime();

    boolean isValid();
}
