/*
 * Adapts OkHttp to okdownload's DownloadConnection so that the library's transfers run through an
 * OkHttpClient. Headers and the method collect on the request builder until execute builds the
 * request and runs the call synchronously. The same object then serves as the Connected result,
 * answering code, headers, body stream and redirect target from the stored response. release drops
 * the request and closes the response. Factory creates one client on first use and gives each URL
 * a new connection around it.
 */
package com.alberix.huilaidian.nagent.update

import com.liulishuo.okdownload.RedirectUtil
import com.liulishuo.okdownload.core.connection.DownloadConnection
import java.io.IOException
import java.io.InputStream
import okhttp3.Request
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.ResponseBody

/**
 * 给Okdownload提供OkHttp
 */
open class OkHttp3DownloadConnect(
    private val client: OkHttpClient,
    private val requestBuilder: Request.Builder
) : DownloadConnection, DownloadConnection.Connected {
    private var request: Request? = null
    var response: Response? = null

    constructor(client: OkHttpClient, url: String) : this(client, Request.Builder().url(url))

    /**
     * Both overloads throw IOException, so using the response before execute, or a response with
     * no body, fails as an I/O error in the download path.
     */
    private fun checkNotNull(response: Response?): Response {
        response?.let {
            return it
        }
        throw IOException("Please invoke execute first!")
    }

    private fun checkNotNull(body: ResponseBody?): ResponseBody {
        body?.let {
            return it
        }
        throw IOException("no body found on response!")
    }

    override fun addHeader(name: String, value: String) {
        requestBuilder.addHeader(name, value)
    }

    override fun execute(): DownloadConnection.Connected {
        request = requestBuilder.build()
        // This blocks the calling thread until the response headers arrive.
        response = client.newCall(request!!).execute()
        return this
    }

    override fun getInputStream(): InputStream {
        return checkNotNull(checkNotNull(response).body).byteStream()
    }

    /**
     * A URL is returned only when OkHttp followed a redirect and the final response succeeded. For
     * example, a 302 followed by a 200 returns the URL of the request that got the 200.
     */
    override fun getRedirectLocation(): String? {
        response?.let { response ->
            response.priorResponse?.run {
                if (response.isSuccessful && RedirectUtil.isRedirect(code)) {
                    return response.request.url.toString()
                }
            }
        }
        return null
    }

    override fun getRequestProperties(): Map<String, List<String>> {
        // Before execute, headers are read from a freshly built copy of the builder. After
        // execute, they come from the request that was sent.
        request?.let { return it.headers.toMultimap() }
        return requestBuilder.build().headers.toMultimap()
    }

    override fun getRequestProperty(key: String): String? {
        return request?.header(key) ?: requestBuilder.build().header(key)
    }

    override fun getResponseCode(): Int {
        return checkNotNull(response).code
    }

    override fun getResponseHeaderField(name: String): String? {
        return response?.header(name)
    }

    override fun getResponseHeaderFields(): Map<String, List<String>>? {
        return response?.headers?.toMultimap()
    }

    override fun release() {
        request = null
        response?.close()
        response = null
    }

    override fun setRequestMethod(method: String): Boolean {
        // The method is always set with no body, and success is reported unconditionally.
        requestBuilder.method(method, null)
        return true
    }

    open class Factory : DownloadConnection.Factory {
        private var clientBuilder: OkHttpClient.Builder? = null
        @Volatile
        private var client: OkHttpClient? = null

        override fun create(url: String): DownloadConnection {
            // Double-checked locking on the volatile client ensures it is built only once. The
            // lock is on the Factory class, so it is shared across every factory instance.
            if (client == null) {
                synchronized(Factory::class.java) {
                    if (client == null) {
                        client = clientBuilder?.build() ?: OkHttpClient()
                        clientBuilder = null
                    }
                }
            }
            return OkHttp3DownloadConnect(client!!, url)
        }

        /**
         * This assigns the client without taking the lock. To make connections use it, call
         * setClient before the first create.
         */
        fun setClient(client: OkHttpClient): Factory {
            this.client = client
            return this
        }
    }

}
