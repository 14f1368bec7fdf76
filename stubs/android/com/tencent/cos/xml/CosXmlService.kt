// Stand-in for Tencent COS: CosXmlService. Uploads PUT the file to ENDPOINT/KEY (see CosXmlServiceConfig) on a
// worker thread, with the provider's credentials in the headers, and report to the listener on that thread;
// a presigned URL is ENDPOINT/KEY.
package com.tencent.cos.xml

import android.content.Context
import com.tencent.cos.xml.exception.CosXmlClientException
import com.tencent.cos.xml.exception.CosXmlServiceException
import com.tencent.cos.xml.listener.CosXmlResultListener
import com.tencent.cos.xml.model.CosXmlResult
import com.tencent.cos.xml.model.PresignedUrlRequest
import com.tencent.cos.xml.model.`object`.PutObjectRequest
import com.tencent.qcloud.core.auth.QCloudCredentialProvider
import com.tencent.qcloud.core.auth.SessionQCloudCredentials
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

open class CosXmlService(
    context: Context?,
    val config: CosXmlServiceConfig,
    private val credentialProvider: QCloudCredentialProvider?
) {
    @Suppress("unused")
    private val appContext = context?.applicationContext

    private fun objectUrl(bucket: String?, cosPath: String?): String {
        if (bucket.isNullOrEmpty() || cosPath.isNullOrEmpty()) {
            throw CosXmlClientException(CosXmlClientException.INVALID_ARGUMENT, "bucket and cosPath must not be empty", null)
        }
        val key = cosPath.trimStart('/').split('/').joinToString("/") { URLEncoder.encode(it, "UTF-8").replace("+", "%20") }
        return config.getEndpoint(bucket) + "/" + key
    }

    @Throws(CosXmlClientException::class)
    fun getPresignedURL(request: PresignedUrlRequest): String = objectUrl(request.bucket, request.cosPath)

    fun putObjectAsync(request: PutObjectRequest, listener: CosXmlResultListener) {
        Thread {
            try {
                listener.onSuccess(request, putObject(request))
            } catch (e: CosXmlClientException) {
                listener.onFail(request, e, null)
            } catch (e: CosXmlServiceException) {
                listener.onFail(request, null, e)
            }
        }.start()
    }

    @Throws(CosXmlClientException::class, CosXmlServiceException::class)
    fun putObject(request: PutObjectRequest): CosXmlResult {
        val url = objectUrl(request.bucket, request.cosPath)
        val file = File(request.srcPath ?: "")
        if (!file.isFile) throw CosXmlClientException(CosXmlClientException.SINK_SOURCE_NOT_FOUND, "source file not found: ${request.srcPath}", null)
        val credentials = try {
            credentialProvider?.credentials
        } catch (e: Exception) {
            throw CosXmlClientException(CosXmlClientException.INVALID_CREDENTIALS, "failed to get credentials: ${e.message}", e)
        }
        try {
            val connection = URL(url).openConnection() as HttpURLConnection
            try {
                connection.requestMethod = "PUT"
                connection.doOutput = true
                connection.setFixedLengthStreamingMode(file.length())
                config.commonHeaders.forEach { (name, value) -> if (!name.equals("Host", true)) connection.setRequestProperty(name, value) }
                // Sends only the secret ID; the real SDK signs each request with a computed q-sign
                // signature.
                credentials?.let { connection.setRequestProperty("Authorization", "q-ak=${it.secretId}") }
                (credentials as? SessionQCloudCredentials)?.token?.let { connection.setRequestProperty("x-cos-security-token", it) }
                val total = file.length()
                var done = 0L
                file.inputStream().use { input ->
                    connection.outputStream.use { output ->
                        val buffer = ByteArray(8192)
                        while (true) {
                            val n = input.read(buffer)
                            if (n < 0) break
                            output.write(buffer, 0, n)
                            done += n
                            request.progressListener?.onProgress(done, total)
                        }
                    }
                }
                val code = connection.responseCode
                if (code !in 200..299) {
                    val body = connection.errorStream?.bufferedReader()?.use { it.readText() }
                    throw CosXmlServiceException(code, code.toString(), body?.takeIf { it.isNotBlank() } ?: connection.responseMessage)
                }
                return CosXmlResult().apply {
                    httpCode = code
                    httpMessage = connection.responseMessage
                    accessUrl = url
                }
            } finally {
                connection.disconnect()
            }
        } catch (e: IOException) {
            throw CosXmlClientException(CosXmlClientException.POOR_NETWORK, e.message ?: e.toString(), e)
        }
    }
}
