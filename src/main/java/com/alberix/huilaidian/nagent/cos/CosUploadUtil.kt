/*
 * Sends uploads and signed-URL requests to CosTransferUtils once CosParamConfig holds a region and
 * a bucket. Every temporary key read through cosInterface.secret passes through saveRegion, which
 * keeps those two values current. The same read also fills the credentials object that init
 * registers on CosParamConfig. Both public entry points call init before doing anything else.
 */
package com.alberix.huilaidian.nagent.cos

import android.content.Context
import com.alberix.huilaidian.cos.CosParamConfig
import com.alberix.huilaidian.cos.CosServiceFactory
import com.alberix.huilaidian.cos.CosTransferUtils
import com.alberix.huilaidian.cos.CosUploadBean
import com.alberix.huilaidian.nagent.trans.impl.CosInterfaceImpl

/**
 * COS 上传与签名地址；首次使用时向后台申请临时密钥，并记下地域和存储桶
 */
object CosUploadUtil {

    private val cosInterface by lazy { CosInterfaceImpl() }

    private val credentials = object : CosServiceFactory.CredentialsInterface {
        // Nothing is cached here: every call reads cosInterface.secret again and refreshes region
        // and bucket before copying the fields.
        override fun getCredentials(): CosServiceFactory.Credentials {
            val secret = cosInterface.secret
            saveRegion(secret)
            return CosServiceFactory.Credentials().apply {
                tmpSecretId = secret.tmpSecretId
                tmpSecretKey = secret.tmpSecretKey
                sessionToken = secret.sessionToken
                bucketName = secret.bucketName
                region = secret.region
                startTime = secret.startTime
                expiredTime = secret.expiredTime
            }
        }
    }

    private fun saveRegion(secret: CosSecretRspBody) {
        // Only a non-empty region that differs from the stored one is written and sets refresh;
        // receiving the stored region again leaves refresh as it was.
        secret.region?.takeIf { it.isNotEmpty() && it != CosParamConfig.mRegion }?.let {
            CosParamConfig.mRegion = it
            CosParamConfig.refresh = true
        }
        secret.bucketName?.takeIf { it.isNotEmpty() }?.let { CosParamConfig.bucket = it }
    }

    private fun init(context: Context) {
        CosParamConfig.init(context.applicationContext)
        CosParamConfig.cosCredentials = credentials
    }

    /**
     * 地域或存储桶未知时阻塞申请密钥；失败返回异常
     */
    private fun ensureRegion(): Exception? {
        // If the key carries an empty region or bucket, nothing is stored, so every later call
        // fetches again.
        if (CosParamConfig.bucket.isNotEmpty() && CosParamConfig.mRegion.isNotEmpty()) return null
        return try {
            saveRegion(cosInterface.secret)
            null
        } catch (e: Exception) {
            e
        }
    }

    /**
     * 在子线程中上传，回调不在主线程
     */
    fun upload(context: Context, bean: CosUploadBean, onSuccess: () -> Unit, onFail: (String, String) -> Unit) {
        init(context)
        Thread {
            val error = ensureRegion()
            if (error != null) {
                // A failed key fetch is reported with code "-107" and the exception message, or ""
                // when the exception has none.
                onFail("-107", error.message ?: "")
            } else {
                // A bean that already names its own bucket keeps it.
                if (bean.bucket.isEmpty()) bean.bucket = CosParamConfig.bucket
                CosTransferUtils.build(context.applicationContext).upload(bean, onSuccess = onSuccess, onFail = onFail)
            }
        }.start()
    }

    /**
     * 可能阻塞申请密钥，须在子线程调用
     */
    fun getSignUrl(context: Context, cosPath: String, onError: (Exception) -> Unit, onSuccess: (String) -> Unit) {
        init(context)
        val error = ensureRegion()
        if (error != null) {
            onError(error)
        } else {
            CosTransferUtils.build(context.applicationContext).getUrlWithSign(cosPath, onError, onSuccess)
        }
    }
}
