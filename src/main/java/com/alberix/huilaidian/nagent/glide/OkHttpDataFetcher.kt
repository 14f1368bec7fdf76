/*
 * Streams a CosObject image from object storage. loadData turns the object's bucket, file and
 * requested size into a presigned URL, runs a blocking OkHttp call and returns the response body
 * stream. The call and the stream are kept in fields so that cancel can abort the request and
 * cleanup can release both when Glide is finished.
 */
package com.alberix.huilaidian.nagent.glide

import com.bumptech.glide.Priority
import com.bumptech.glide.load.data.DataFetcher
import com.alberix.huilaidian.nagent.common.Constants
import com.alberix.huilaidian.nagent.httploader.NetManager
import com.tencent.bugly.crashreport.CrashReport

import java.io.IOException
import java.io.InputStream
import java.net.URL

import net.seldalix.android.cosext.CosObject
import net.seldalix.android.cosext.CosServiceUtil

import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request

class OkHttpDataFetcher(private val cosObject: CosObject, private val width: Int = -1, private val
height: Int = -1) : DataFetcher<InputStream> {

    private var mCall: Call? = null

    /**
     * Built on first use, so each fetcher instance sets up its own NetManager only when it
     * actually loads.
     */
    private val okHttpClient: OkHttpClient? by lazy {
        val manager = NetManager.newInstance()
        manager.buildRetrofit(Constants.BASE_MRCH_PHOTO)
        manager.getOkHttpClient()
    }

    private var stream: InputStream? = null

    private fun loadDataWithRedirects(url: URL, headers: Map<String, String>?): InputStream? {
        val request = Request.Builder().url(url).apply {
            headers?.forEach {
                addHeader(it.key, it.value)
            }
        }.build()

        mCall = okHttpClient?.newCall(request)
        // execute blocks until the response arrives. If the response has no body, the stream stays
        // null, and loadData returns that null.
        stream = mCall?.execute()?.body?.byteStream()

        return stream
    }

    override fun cancel() {
        mCall?.cancel()
    }

    /**
     * Each step swallows its own exception, so a failed close cannot skip the cancel or reach
     * Glide.
     */
    override fun cleanup() {
        try {
            stream?.close()
        } catch (e: IOException) {
        }
        try {
            mCall?.cancel()
        } catch (e: Exception) {
        }
    }

    override fun getId(): String = cosObject.toString()


    override fun loadData(priority: Priority?): InputStream? {
        return try {
            loadDataWithRedirects(
                    CosServiceUtil.getImgPresignedUrlByWH(cosObject.bucket, cosObject.file, width, height),
                    null)
        } catch (e: Exception) {
            // The error is reported and then rethrown, so Glide still treats the load as failed.
            CrashReport.postCatchedException(e)
            throw e
        }
    }
}
