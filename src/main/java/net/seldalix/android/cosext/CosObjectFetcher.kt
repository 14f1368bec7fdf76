/*
 * Streams a CosObject's image to Glide by signing a URL (a width-by-height thumbnail when both are
 * positive) and delegating the download to a Glide HttpUrlFetcher. The fetcher is kept in a field
 * so cancel and cleanup reach the latest request. A FileNotFoundException triggers a credential
 * refresh, a fresh signature and one retry. Any other failure is rethrown.
 */
package net.seldalix.android.cosext

import com.bumptech.glide.Priority
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.data.HttpUrlFetcher
import com.bumptech.glide.load.model.GlideUrl

import java.io.FileNotFoundException
import java.io.InputStream
import java.net.URL

class CosObjectFetcher(
    private val cosObject: CosObject,
    private val width: Int = -1,
    private val height: Int = -1
) : DataFetcher<InputStream> {

    private var delegateFetcher: HttpUrlFetcher? = null

    private fun loadDataByDelegate(url: URL, priority: Priority?): InputStream {
        delegateFetcher = HttpUrlFetcher(GlideUrl(url))
        return delegateFetcher!!.loadData(priority)
    }

    override fun cancel() {
        delegateFetcher?.cancel()
    }

    override fun cleanup() {
        delegateFetcher?.cleanup()
    }

    override fun getId(): String {
        // The id holds only bucket and file, so one object requested at different sizes gets the
        // same id.
        return cosObject.toString()
    }

    override fun loadData(priority: Priority?): InputStream {
        var imgPresignedUrl: URL =
            CosServiceUtil.getImgPresignedUrlByWH(cosObject.bucket, cosObject.file, width, height)
        return try {
            loadDataByDelegate(imgPresignedUrl, priority)
        } catch (fileNotFound: Exception) {
            fileNotFound.printStackTrace()
            if (fileNotFound is FileNotFoundException) {
                // The signed URL may have expired: refresh credentials, re-sign and retry once. A
                // service that the config loader supplies keeps its own provider, and none is set here.
                COSServiceInitializer.credentialProvider?.refresh()
                imgPresignedUrl =
                    CosServiceUtil.getImgPresignedUrlByWH(cosObject.bucket, cosObject.file, width, height)
                // If the retry also fails, its exception propagates to Glide.
                loadDataByDelegate(imgPresignedUrl, priority)
            } else {
                throw fileNotFound
            }
        }
    }
}
