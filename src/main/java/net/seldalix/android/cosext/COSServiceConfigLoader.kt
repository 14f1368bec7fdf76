package net.seldalix.android.cosext

import android.content.Context

import com.tencent.cos.xml.CosXmlService

/**
 * COS 配置加载器
 */
interface COSServiceConfigLoader {

    /**
     * 如果实现了这个方法，表示使用你自己初始化的 [CosXmlService]
     *
     * @return 自己初始化的 CosXmlService 实例，Glide 模式会使用你提供的实例处理 SDK 逻辑
     */
    fun getCosService(): CosXmlService?

    /**
     * 获取 [CosXmlService] 实例时使用
     *
     * @return Application Context
     */
    fun getApplicationContext(): Context

    /**
     * 获取 [CosXmlService] 实例时使用
     *
     * @return 配置文件中的 Region
     */
    fun getRegion(): String

    /**
     * 获取 [CosXmlService] 实例时使用
     *
     * @return 配置的 Bucket 使用动态域名
     */
    fun getHost(): String?


    /**
     * 获取腾讯云的安全凭证时使用
     *
     * @return 安全凭证
     */
    fun querySecretInfoSync(applicationContext: Context?): QCloudSecretInfo?
}
