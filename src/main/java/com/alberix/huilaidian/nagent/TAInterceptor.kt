/*
 * Logs each OkHttp call's encoded path, HTTP status and elapsed milliseconds through TLog, and on
 * an IOException logs the path and message and rethrows, so the caller sees the same failure.
 */
package com.alberix.huilaidian.nagent

import com.alberix.huilaidian.nagent.util.TLog
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Reports every request's path, status and duration to the tracking log, and a failed one with its
 * error before the error goes on to the caller.
 */
class TAInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // The elapsed time covers everything later in the chain, including interceptors added
        // after this one and the network round trip.
        val start = System.currentTimeMillis()
        try {
            val response = chain.proceed(request)
            TLog.i("TAInterceptor", "intercept", "${request.url.encodedPath} ${response.code} ${System.currentTimeMillis() - start}ms")
            return response
        } catch (e: IOException) {
            TLog.e("TAInterceptor", "intercept", "${request.url.encodedPath} failed: ${e.message}")
            throw e
        }
    }
}
