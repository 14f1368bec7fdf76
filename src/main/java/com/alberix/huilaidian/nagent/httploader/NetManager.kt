/*
 * Builds the OkHttp client and Retrofit instance used for API calls. The constructor picks the TLS
 * setup by date and adds body logging and timeouts to a shared OkHttpClient.Builder. It also
 * prepares a Retrofit.Builder with RxJava2 call adapters and ConverterFactory. Callers may adjust
 * the builder through initOkBuilder, then call buildRetrofit, which appends TAInterceptor and
 * records the resulting client for getOkHttpClient.
 */
package com.alberix.huilaidian.nagent.httploader

import com.datatheorem.android.trustkit.pinning.OkHttp3Helper
import com.alberix.huilaidian.nagent.TAInterceptor
import com.alberix.huilaidian.nagent.util.DateUtil
import com.alberix.huilaidian.nagent.util.TLog
import java.security.KeyStore
import java.security.SecureRandom
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

class NetManager private constructor() {

    private var mOkHttpClient: OkHttpClient? = null
    private val mOkBuilder: OkHttpClient.Builder = OkHttpClient.Builder()
    private val mBuilder: Retrofit.Builder

    private val taInterceptor by lazy { TAInterceptor() }

    init {
        val nowTime = System.currentTimeMillis()
        val endTime = DateUtil.changeTimeToLong("yyyy-MM-dd", CLIENT_EXP_DATE)

        // CLIENT_EXP_DATE 之后不再使用证书固定
        if (nowTime > endTime) {
            // OkHttp takes the trust manager alongside the socket factory, so both come from this
            // one instance.
            val trustManager = trustManager()
            mOkBuilder.sslSocketFactory(getSSLSocketFactory(trustManager), trustManager)
        }else{
            val sslSocketFactory = OkHttp3Helper.getSSLSocketFactory()
            val trustManager = OkHttp3Helper.getTrustManager()
            mOkBuilder.sslSocketFactory(sslSocketFactory, trustManager)
                .addInterceptor(OkHttp3Helper.getPinningInterceptor())
        }

        val interceptor = HttpLoggingInterceptor(object: HttpLoggingInterceptor.Logger{
            override fun log(message: String) {
                TLog.i("OkHttp", "log", message)
            }
        })
        // BODY level logs headers and full request and response bodies through TLog.
        interceptor.level = HttpLoggingInterceptor.Level.BODY

        mOkBuilder.addInterceptor(interceptor)

        // Waits up to 30 s to connect and 60 s between reads.
        mOkBuilder.connectTimeout(DEFAULT_WAIT_TIME.toLong(), TimeUnit.SECONDS)
        mOkBuilder.readTimeout(DEFAULT_READ_TIME_OUT.toLong(), TimeUnit.SECONDS)

        mBuilder = Retrofit.Builder().addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(ConverterFactory.create())
    }

    private fun getSSLSocketFactory(trustManager: X509TrustManager): SSLSocketFactory {
        val sc = SSLContext.getInstance(CLIENT_AGREEMENT)
        sc.init(null, arrayOf<TrustManager>(trustManager), SecureRandom())
        return sc.socketFactory
    }

    private fun trustManager(): X509TrustManager {
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        // A null KeyStore makes the factory use the system's default trusted certificates. first()
        // throws if no X509TrustManager is returned.
        factory.init(null as KeyStore?)
        return factory.trustManagers.first { it is X509TrustManager } as X509TrustManager
    }

    /**
     * Builds from the current builder, so TAInterceptor is included only if buildRetrofit already
     * added it. It does not update mOkHttpClient.
     */
    fun buildOkHttpClient(): OkHttpClient {
        return this.mOkBuilder.build()
    }

    fun buildRetrofit(baseUrl: String): Retrofit {
        // taInterceptor is a single lazy instance, so repeated calls add it only once, and it runs
        // after the interceptors added earlier.
        if (!mOkBuilder.interceptors().contains(taInterceptor)) {
            mOkBuilder.addInterceptor(taInterceptor)
        }

        mOkHttpClient = mOkBuilder.build()
        return mBuilder.client(mOkHttpClient!!).baseUrl(baseUrl).build()
    }

    /**
     * Null until buildRetrofit has run.
     */
    fun getOkHttpClient(): OkHttpClient? {
        return mOkHttpClient
    }

    /**
     * Changes apply only to clients built afterwards.
     */
    fun initOkBuilder(init: (OkHttpClient.Builder).() -> Unit = {}): NetManager {
        mOkBuilder.init()
        return this
    }

    companion object {
        private const val DEFAULT_READ_TIME_OUT = 60
        private const val DEFAULT_WAIT_TIME = 30
        private const val CLIENT_AGREEMENT = "TLS"

        private const val CLIENT_EXP_DATE = "2021-06-06"

        /**
         * Each call gives a separate instance with its own builders.
         */
        fun newInstance(): NetManager {
            return NetManager()
        }
    }
}
