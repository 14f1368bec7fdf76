/*
 * Signs GET URLs through the shared COSServiceInitializer service and can wrap them in a
 * CloudInfinite max-width/height thumbnail transformation.
 */
package net.seldalix.android.cosext

import com.tencent.cos.xml.CosXmlService
import com.tencent.cos.xml.exception.CosXmlClientException
import com.tencent.cos.xml.model.PresignedUrlRequest
import com.tencent.qcloud.infinite.CITransformation
import com.tencent.qcloud.infinite.CloudInfinite

import java.net.URL

object CosServiceUtil {

    fun getImgPresignedUrlByWH(bucket: String, filePath: String, width: Int, height: Int): URL {
        val presignedUrl: String = getPresignedUrl(bucket, filePath)
        // Both sides must be positive: 200 by 0 returns the plain signed URL.
        return if (width > 0 && height > 0) {
            val ci = CloudInfinite()
            val transformation = CITransformation()
            transformation.thumbnailByMaxWH(width, height)
            // The transformed request's url is returned instead of the plain signed one.
            ci.requestWithBaseUrlSync(URL(presignedUrl), transformation).url
        } else {
            URL(presignedUrl)
        }
    }

    @Throws(CosXmlClientException::class)
    fun getPresignedUrl(bucket: String, filePath: String): String {
        val cosService: CosXmlService? = COSServiceInitializer.cosService
        val presignedUrlRequest =
            PresignedUrlRequest(bucket, filePath)
        presignedUrlRequest.requestMethod = "GET"
        if (cosService != null) {
            val url: String? =
                cosService.getPresignedURL(presignedUrlRequest)
            if (url != null) {
                return url
            }
        }
        // Callers get an empty string rather than an exception when no service is set or signing
        // returns null.
        return ""
    }

}
