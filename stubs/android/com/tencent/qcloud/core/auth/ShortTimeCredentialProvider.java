// Stand-in for Tencent COS (qcloud core): permanent id/key used for keys valid keyDuration seconds.
package com.tencent.qcloud.core.auth;

public class ShortTimeCredentialProvider extends BasicLifecycleCredentialProvider {
    private final String secretId;
    private final String secretKey;
    private final long keyDuration;

    public ShortTimeCredentialProvider(String secretId, String secretKey, long keyDuration) {
        this.secretId = secretId;
        this.secretKey = secretKey;
        this.keyDuration = keyDuration;
    }

    @Override
    protected QCloudLifecycleCredentials fetchNewCredentials() {
        long now = System.currentTimeMillis() / 1000;
        // The COS SDK derives a signing key from secretKey here; this stub passes secretKey on
        // unchanged.
        return new SessionQCloudCredentials(secretId, secretKey, "", now, now + keyDuration);
    }
}
