/*
 * Builds a Tencent COS CosXmlService, both as an androidx.startup Initializer and as a lazily
 * created companion singleton. The config loader is the companion configLoader when it is set
 * before the first build; otherwise exactly one must be registered for ServiceLoader. When the
 * loader supplies its own service, that service is used. Otherwise a service is built with the
 * loader's region, an optional host and HTTPS. Its lifecycle credential provider asks the loader
 * for secret info when credentials are fetched.
 */
package net.seldalix.android.cosext

import android.content.Context
import android.util.Log

import androidx.startup.Initializer

import com.tencent.cos.xml.CosXmlService
import com.tencent.cos.xml.ktx.cosService
import com.tencent.qcloud.core.auth.QCloudCredentialProvider
import com.tencent.qcloud.core.auth.SessionQCloudCredentials

import java.lang.ref.WeakReference
import java.security.InvalidKeyException
import java.util.ServiceLoader

class COSServiceInitializer : Initializer<CosXmlService> {

    /**
     * This builds a fresh service; the companion getter builds its own on first read.
     */
    override fun create(context: Context): CosXmlService {
        return createCosService()
    }

    /**
     * It has no dependencies, so startup can run it without other initializers.
     */
    override fun dependencies(): MutableList<Class<out Initializer<*>>> {
        return mutableListOf()
    }

    companion object {

        const val TAG = "COSServiceInitializer"

        /**
         * 如果需要自定义 [CosXmlService] 的创建，实现这个接口
         */
        var configLoader: COSServiceConfigLoader? = null

        var credentialProvider: QCloudCredentialProvider? = null

        /**
         * The first read builds the service, and later reads return it. Setting it to null makes
         * the next read build it again.
         */
        var cosService: CosXmlService? = null
            get() {
                if (field == null) {
                    field = createCosService()
                }
                return field
            }

        private fun createCosService(): CosXmlService {

            // A loader set on the companion wins over any loader registered for ServiceLoader.
            val configLoader = if (configLoader != null) {
                configLoader!!
            } else {
                val configLoaderList = ServiceLoader.load(COSServiceConfigLoader::class.java).toList()
                // Two or more registered loaders throw IllegalArgumentException; none throws
                // InvalidKeyException.
                if (configLoaderList.size > 1) {
                    throw IllegalArgumentException("COSServiceConfigLoader 只能有一个")
                }
                if (configLoaderList.isEmpty()) {
                    throw InvalidKeyException("COSServiceConfigLoader 不能为 null ")
                }
                configLoaderList[0]
            }

            return configLoader.getCosService() ?: run {

                // The credential block keeps only a weak reference, so get() may return null,
                // which querySecretInfoSync accepts.
                val applicationContext = WeakReference(configLoader.getApplicationContext())

                val host = configLoader.getHost()

                val cosService = cosService(configLoader.getApplicationContext()) {
                    configuration {
                        setRegion(configLoader.getRegion())
                        // The custom host and its Host header are applied only when the host is
                        // not null or empty.
                        if (!host.isNullOrEmpty()) {
                            setHost(host)
                            addHeader("Host", host)
                        }
                        isHttps(true)
                    }
                    credentialProvider {
                        lifecycleCredentialProvider {
                            val secretInfo = configLoader.querySecretInfoSync(applicationContext.get())
                            // With no secret info, the credentials are built from empty strings
                            // and times of 0.
                            if (secretInfo == null) {
                                Log.w(TAG, "QCloudSecretInfo 没有获取到，你可能没有办法成功加载图片")
                            }
                            val tmpSecretId = secretInfo?.secretId ?: ""
                            val tmpSecretKey = secretInfo?.secretKey ?: ""
                            // 临时密钥
                            val sessionToken = secretInfo?.sessionToken ?: ""
                            val startTime = secretInfo?.startTime ?: 0L
                            val expiredTime = secretInfo?.expiredTime ?: 0L
                            Log.d(TAG, "QCloudSecretInfo startTime == $startTime, expiredTime == $expiredTime")
                            //腾讯云对象存储调用该方式来填充 SessionQCloudCredentials
                            //腾讯云应用程序需要传递该对象
                            SessionQCloudCredentials(tmpSecretId, tmpSecretKey, sessionToken, startTime, expiredTime)
                        }.also {
                            // The built provider is exposed through the companion's
                            // credentialProvider.
                            credentialProvider = it
                        }
                    }
                }

                Log.d(TAG, "cosService 初始化成功")

                cosService
            }
        }
    }
}
