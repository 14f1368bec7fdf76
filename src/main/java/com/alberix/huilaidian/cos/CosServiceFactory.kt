/*
 * Builds one CosXmlService per region and caches it in a map, so later calls for the same region
 * reuse the same client. A blank region falls back to ap-shanghai. Passing refresh drops the
 * cached client and clears the persisted refresh flag before rebuilding. Each new client gets a
 * MySessionCredentialProvider, which asks the supplied CredentialsInterface for temporary
 * credentials whenever the SDK needs new ones.
 */
package com.alberix.huilaidian.cos

import android.content.Context
import com.tencent.cos.xml.CosXmlService
import com.tencent.cos.xml.CosXmlServiceConfig
import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider
import com.tencent.qcloud.core.auth.QCloudCredentialProvider
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials
import com.tencent.qcloud.core.auth.SessionQCloudCredentials
import com.tencent.qcloud.core.auth.ShortTimeCredentialProvider
import java.util.HashMap

/**
 * 按地域创建并缓存CosXmlService
 */
object CosServiceFactory {
    private const val defaultRegion = "ap-shanghai"
    private val cosXmlServiceMap: MutableMap<String, CosXmlService> = HashMap()

    fun getCosXmlService(context: Context?, region: String?, credentialsInterface: CredentialsInterface, refresh:Boolean = false): CosXmlService {
        // A null, empty or all-space region such as "  " resolves to ap-shanghai, so those calls
        // share one cache entry.
        var regionStatus:String = if (region.isNullOrBlank()) defaultRegion else region
        //删除缓存
        if (refresh) {
            // Resetting the flag means only this one call rebuilds; the following calls hit the
            // cache again.
            CosParamConfig.refresh = false
            cosXmlServiceMap.remove(regionStatus)
        }
        // A cached client keeps the context and credentials interface it was created with;
        // arguments passed on later calls are not used until a refresh.
        var cosXmlService: CosXmlService? = cosXmlServiceMap[regionStatus]
        if (cosXmlService == null) {
            val serviceConfig = getCosXmlServiceConfig(regionStatus)
            val credentialProvider: QCloudCredentialProvider = MySessionCredentialProvider(credentialsInterface)
            cosXmlService = CosXmlService(context, serviceConfig, credentialProvider)
            cosXmlServiceMap[regionStatus] = cosXmlService
        }
        return cosXmlService
    }

    /**
     * Every client talks HTTPS with SDK debug output enabled.
     */
    private fun getCosXmlServiceConfig(region: String): CosXmlServiceConfig = CosXmlServiceConfig.Builder()
        .setRegion(region)
        .setDebuggable(true)
        .isHttps(true)
        .builder()

    /**
     * Signs with a fixed id and key pair, passing 300 as the lifetime of each short-lived key.
     */
    private fun getCredentialProviderWithIdAndKey(secretId: String?, secretKey: String?): QCloudCredentialProvider =
        ShortTimeCredentialProvider(secretId, secretKey, 300)

    //Cos的账号服务返回
    class Credentials {
        var tmpSecretId:String? = null
        var tmpSecretKey:String? = null
        var sessionToken:String? = null
        var bucketName:String? = null
        var region:String? = null
        // Both times default to 0 and are handed unchanged to the SDK credentials.
        var startTime:Long = 0L
        var expiredTime:Long = 0L
    }

    //账号申请服务接口
    interface CredentialsInterface {
        fun getCredentials(): Credentials
    }

    //账号提供器
    class MySessionCredentialProvider(val credentialsInterface: CredentialsInterface) : BasicLifecycleCredentialProvider() {
        /**
         * Missing id, key or token become empty strings, so SessionQCloudCredentials always
         * receives non-null values.
         */
        override fun fetchNewCredentials(): QCloudLifecycleCredentials {
            val credentials = credentialsInterface.getCredentials()
            val tmpSecretId:String = credentials.tmpSecretId ?: ""
            val tmpSecretKey:String = credentials.tmpSecretKey ?: ""
            val sessionToken:String = credentials.sessionToken ?: ""
            val startTime:Long = credentials.startTime
            val expiredTime:Long = credentials.expiredTime
            return SessionQCloudCredentials(tmpSecretId, tmpSecretKey, sessionToken, startTime, expiredTime)
        }
    }
}
