/*
 * Uploads local files to a COS bucket with a retry budget, and makes signed GET URLs for stored
 * objects. A companion singleton keeps the most recent Context. Each public call builds a
 * CosXmlService from CosParamConfig's region, credentials and refresh flag. upload hands the bean
 * to uploadFailContinuous, which wraps the private upload's failure callback so that a failure
 * re-runs the upload until uploadCount runs out, and only then reports the last error. build must
 * run before any other call because context is lateinit.
 */
package com.alberix.huilaidian.cos

import android.content.Context
import android.util.Log
import com.tencent.cos.xml.CosXmlService
import com.tencent.cos.xml.exception.CosXmlClientException
import com.tencent.cos.xml.exception.CosXmlServiceException
import com.tencent.cos.xml.listener.CosXmlProgressListener
import com.tencent.cos.xml.listener.CosXmlResultListener
import com.tencent.cos.xml.model.CosXmlRequest
import com.tencent.cos.xml.model.CosXmlResult
import com.tencent.cos.xml.model.PresignedUrlRequest
import com.tencent.cos.xml.model.`object`.PutObjectRequest

/**
​ * 上传工具类
​ */
class CosTransferUtils private constructor() {

    companion object {
        private var inStance: CosTransferUtils? = null
        lateinit var context :Context
        fun build(context: Context): CosTransferUtils {
            // Overwrites the stored context on every call, even when the instance already exists.
            this.context=context
            if (inStance == null) {
                inStance = CosTransferUtils()
            }
            return inStance ?: CosTransferUtils()
        }
    }
    private fun getCosXmlService(): CosXmlService {
        // When CosParamConfig.cosCredentials is null, a provider that returns default-constructed
        // Credentials is passed instead.
        val service = CosServiceFactory.getCosXmlService(context,
            CosParamConfig.mRegion, CosParamConfig.cosCredentials ?: object :
                CosServiceFactory.CredentialsInterface {
                override fun getCredentials(): CosServiceFactory.Credentials
                    = CosServiceFactory.Credentials()
            }, CosParamConfig.refresh)
        return service
    }
    /**
     * 上传文件
     */
    private fun upload(
        service: CosXmlService,
        bean: CosUploadBean,
        onProgress1: (progress: Long, total: Long) -> Unit,
        onSuccess1: () -> Unit,
        onFail1: (code: String, message: String) -> Unit
    ) {
        Log.d("upload", "bucket:${bean.bucket} :cosPath:${bean.cosPath}(" + ")srcPath:${bean.srcPath}")

        // The object key is cosPath and fileId joined with no separator, so "img/" plus "42.jpg"
        // gives "img/42.jpg".
        val putObjectRequest: PutObjectRequest = PutObjectRequest(
            bean.bucket, bean.cosPath + bean.fileId,
            bean.srcPath
        )

        // 设置上传进度回调
        putObjectRequest.progressListener =
            CosXmlProgressListener { complete, target ->
                onProgress1(complete, target)
            }
        service.putObjectAsync(putObjectRequest, object : CosXmlResultListener {
            override fun onSuccess(
                request: CosXmlRequest?,
                result: CosXmlResult?
            ) {
                Log.d("onSuccess", "地址：${result?.accessUrl}")
                onSuccess1()
            }

            override fun onFail(
                request: CosXmlRequest?,
                clientException: CosXmlClientException?,
                serviceException: CosXmlServiceException?
            ) {
                Log.d(
                    "onFail",
                    "clientException:${clientException?.message}, " +
                            "serviceException:${serviceException?.message}"
                )
                // A client exception takes precedence. For a service exception, a null errorCode
                // is reported as "-1".
                if (null != clientException) {
                    clientException.printStackTrace()
                    onFail1(clientException.errorCode.toString(),
                        clientException.message ?: "")
                } else {
                    serviceException?.printStackTrace()
                    val errorCode = serviceException?.errorCode ?: "-1"
                    onFail1(errorCode,
                        serviceException?.message ?: "")
                }


            }
        })
    }

    /**
     * 上传失败后连续上传
     */
    private fun uploadFailContinuous(
        service: CosXmlService,
        bean: CosUploadBean,
        onProgress1: (progress: Long, total: Long) -> Unit,
        onSuccess1: () -> Unit,
        onFail1: (code: String, message: String) -> Unit
    ) {
        upload(service, bean,onProgress1,
            onSuccess1,
            { code: String, message: String ->
                bean.uploadCount=bean.uploadCount - 1
                if (bean.uploadCount > 0) {
                    uploadFailContinuous(service, bean, onProgress1, onSuccess1, onFail1)
                } else {
                    onFail1(code,message)
                }

            })
    }

    /**
     * 获取预签名URL
     */
    fun getUrlWithSign(
        cosPath: String,
        onError: (Exception) -> Unit = {},
        onSuccess: (String) -> Unit
    ) {
        try {
            // Signs against the configured bucket, not any bean's bucket.
            val presignedUrlRequest = PresignedUrlRequest(CosParamConfig.bucket, cosPath)
            presignedUrlRequest.setRequestMethod("GET")

            //获取预签名URL
            val str = getCosXmlService().getPresignedURL(presignedUrlRequest)
            // Signing is synchronous. Because onSuccess runs inside the try, an exception it
            // throws is also routed to onError.
            onSuccess(str)
        } catch (e: Exception) {
            e.printStackTrace()
            onError(e)
        }
    }
    /**
     * 上传
     */
    fun upload(
        bean: CosUploadBean,
        onProgress: (Long, Long) -> Unit = { _, _ -> },
        onSuccess: () -> Unit,
        onFail: (code: String, message: String) -> Unit
    ) {
        // A new service is built for every upload call, and its retries reuse that same service.
        uploadFailContinuous(getCosXmlService(), bean, onProgress, onSuccess, onFail)
    }


}
