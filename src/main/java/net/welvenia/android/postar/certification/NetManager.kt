/*
 * Holds one process-wide pair of OkHttp and Retrofit builders and turns them into Retrofit
 * instances. The constructor sets up TLS with the platform trust store, body logging, timeouts,
 * Gson conversion and RxJava 2 adapters. Callers can adjust either builder through the apply
 * methods, and buildRetrofit then reads both builders as they stand.
 */
package net.welvenia.android.postar.certification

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
import retrofit2.converter.gson.GsonConverterFactory

class NetManager private constructor() {

    companion object {
        private const val CLIENT_AGREEMENT = "TLS"
        private val mInstance = NetManager()
        fun getInstance(): NetManager {
            return mInstance
        }

        private const val DEFAULT_WAIT_TIME = 30
        private const val DEFAULT_READ_TIME_OUT = 60
    }

    /**
     * The given manager is the context's only trust manager, and passing null for key managers
     * means no client certificate is offered.
     */
    private fun getSSLSocketFactory(manager: X509TrustManager): SSLSocketFactory {
        return SSLContext.getInstance(CLIENT_AGREEMENT).apply {
            init(null, arrayOf<TrustManager>(manager), SecureRandom())
        }.socketFactory
    }

    // Platform default trust store
    private fun trustManager(): X509TrustManager {
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        factory.init(null as KeyStore?)
        // A null KeyStore makes the factory load the system default certificates, and first throws
        // if no X509 manager comes back.
        return factory.trustManagers.first { it is X509TrustManager } as X509TrustManager
    }

    /**
     * These must stay declared above the init block because Kotlin runs initializers in source
     * order and init writes into both builders.
     */
    private val mRetrofitBuilder = Retrofit.Builder()
    private val mOkHttpBuilder = OkHttpClient.Builder()

    init {
        applyOkHttpBuilder {
            val trustManager = trustManager()
            sslSocketFactory(getSSLSocketFactory(trustManager), trustManager)
                    .also {
                        val logging = HttpLoggingInterceptor()
                        logging.level = HttpLoggingInterceptor.Level.BODY
                        it.addInterceptor(logging)
                    }
                    .connectTimeout(DEFAULT_WAIT_TIME.toLong(), TimeUnit.SECONDS)
                    .readTimeout(DEFAULT_READ_TIME_OUT.toLong(), TimeUnit.SECONDS)
        }

        applyRetrofitBuilder {
            addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        }
    }

    /**
     * Runs the block with the shared builder as receiver and returns this manager for chaining.
     * Changes reach only instances built afterwards.
     */
    fun applyOkHttpBuilder(init: (OkHttpClient.Builder.() -> Unit)) = let {
        init(mOkHttpBuilder)
        this@NetManager
    }

    fun applyRetrofitBuilder(init: (Retrofit.Builder.() -> Unit)) = let {
        init(mRetrofitBuilder)
        this@NetManager
    }

    fun buildRetrofit(baseUrl: String): Retrofit {
        // A new OkHttpClient is built on every call, and the client and base URL set on the shared
        // Retrofit builder replace those of the previous call.
        mRetrofitBuilder.client(mOkHttpBuilder.build())
        return mRetrofitBuilder.baseUrl(baseUrl).build()
    }
}
