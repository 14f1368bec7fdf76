// Stand-in for the Tencent COS Kotlin DSL: cosService(context) { configuration {...}; credentialProvider {...} }.
package com.tencent.cos.xml.ktx

import android.content.Context
import com.tencent.cos.xml.CosXmlService
import com.tencent.cos.xml.CosXmlServiceConfig
import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider
import com.tencent.qcloud.core.auth.QCloudCredentialProvider
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials

class COSServiceBuilder(private val context: Context) {
    private var config: CosXmlServiceConfig? = null
    private var provider: QCloudCredentialProvider? = null

    fun configuration(init: CosXmlServiceConfig.Builder.() -> Unit) {
        config = CosXmlServiceConfig.Builder().apply(init).builder()
    }

    fun credentialProvider(init: () -> QCloudCredentialProvider) {
        provider = init()
    }

    fun lifecycleCredentialProvider(fetch: () -> QCloudLifecycleCredentials): QCloudCredentialProvider =
        object : BasicLifecycleCredentialProvider() {
            override fun fetchNewCredentials(): QCloudLifecycleCredentials = fetch()
        }

    fun build(): CosXmlService = CosXmlService(context, config ?: CosXmlServiceConfig.Builder().builder(), provider)
}

fun cosService(context: Context, init: COSServiceBuilder.() -> Unit): CosXmlService = COSServiceBuilder(context).apply(init).build()
