/*
 * Streams the bytes behind a GlideUrl over OkHttp. loadData takes the URL and its headers from the
 * GlideUrl, sends them as one blocking request and returns the response body stream. As in the
 * CosObject fetcher, the pending call and the stream are kept in fields so that cancel and cleanup
 * can abort the request and close the stream.
 */
package com.alberix.huilaidian.nagent.glide

import com.bumptech.glide.Priority
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.model.GlideUrl
import com.alberix.huilaidian.nagent.common.Constants
import com.alberix.huilaidian.nagent.httploader.NetManager
import com.tencent.bugly.crashreport.CrashReport

import java.io.IOException
import java.io.InputStream
import java.net.URL

import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request

class OkHttpUrlFetcher(private val glideUrl: GlideUrl) : DataFetcher<InputStream> {

    private var mCall: Call? = null

    private val okHttpClient: OkHttpClient? by lazy {
        val manager = NetManager.newInstance()
        manager.buildRetrofit(Constants.BASE_MRCH_PHOTO)
        manager.getOkHttpClient()
    }

    private var stream: InputStream? = null

    private fun loadDataWithRedirects(url: URL, headers: Map<String, String>): InputStream? {

        val request = Request.Builder().url(url).apply {
            // Every header carried by the GlideUrl is copied onto the request.
            headers.forEach {
                addHeader(it.key, it.value)
            }
        }.build()
        mCall = okHttpClient?.newCall(request)
        stream = mCall?.execute()?.body?.byteStream()
        return stream
    }

    override fun cancel() {
        mCall?.cancel()
    }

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

    /**
     * Glide's cache key for this load is the GlideUrl's own cacheKey, so equal URLs share cached
     * results.
     */
    override fun getId(): String = glideUrl.cacheKey


    override fun loadData(priority: Priority?): InputStream? {
        return try {
            // toURL can throw for a malformed address. That error, like any network failure, is
            // caught below.
            loadDataWithRedirects(glideUrl.toURL(), glideUrl.headers)
        } catch (e: Exception) {
            CrashReport.postCatchedException(e)
            throw e
        }
    }

}
