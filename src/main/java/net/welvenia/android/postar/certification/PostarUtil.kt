/*
 * Sends identity-verification and company-lookup requests through a lazily built service and keeps
 * the replies in two LRU caches, so a repeated query returns without a network call. Both calls
 * read the shared config for the public key, instId and productId. Each call fails early if the
 * public key is empty, so config() must run first. The service captures baseUrl on first use, so
 * changing config afterwards does not move it.
 */
package net.welvenia.android.postar.certification

import android.util.LruCache
import io.reactivex.Observable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object PostarUtil {

    private const val TAG = "PostarUtil"
    private var DATE_SIMPLE_FORMAT: SimpleDateFormat = SimpleDateFormat("yyyyMMdd", Locale.ENGLISH)
    private var TIME_SIMPLE_FORMAT: SimpleDateFormat = SimpleDateFormat("HHmmss", Locale.ENGLISH)

    internal val baseUrl: String
        get() = config.baseUrl
    private val service by lazy { ICertificationService.newService(baseUrl) }
    /**
     * LruCache's default sizeOf counts entries, so this holds 5120 pairs. Each pair stores the
     * request next to its reply. It mixes exact request keys with per-account keys whose name,
     * idCard and phoneNo are nulled and whose wantMatch is true.
     */
    private val mYsLruCache = LruCache<CertServiceData, Pair<CertServiceData, CertServiceResp>>(1024 * 5)
    private val mCompanyLruCache = LruCache<String, CompanyQueryResp>(1024 * 5)
    private val config = PostarConfig()
    /**
     * Checks the per-account key first, which keeps stepLevel and accountNo. Example: account A
     * passed type "01" with name X. A later type "01" query for A with name Y hits that key, but
     * the stored request differs, so a new reply with status "01" comes back and no request is
     * sent.
     */
    private fun getYsFromCache(data: CertServiceData): Observable<CertServiceResp>? {
        val key = data.copy(wantMatch = true, name = null, idCard = null, phoneNo = null)
        val keyResp = mYsLruCache.get(key)
        var resp: CertServiceResp? = keyResp?.second
        val respData = keyResp?.first
        if (resp != null && resp.isSuccess && respData != null) {
            return if (data == respData) {
                // 精确验证
                Observable.just(resp)
            } else {
                // 该组合已验证成功，但要素不一致
                resp = CertServiceResp()
                resp.status = "01"
                Observable.just(resp)
            }
        }
        // Exact lookup; matching and mismatching replies are both stored under the exact key.
        return mYsLruCache[data]?.second?.let { Observable.just(it) }
    }

    /*certType: 验证要素组合类型，必须
       00：手机号验证，必填 手机号
       01：姓名验证，必填 姓名
       02：身份证验证，必填 身份证号码
       03：姓名和身份证验证，必填 姓名 身份证号码
       04：手机号、姓名和身份证验证，必填 姓名 身份证号码 手机号
       */
    fun certService(
        accountNo: String?,
        name: String? = null,
        idCard: String? = null,
        phoneNo: String? = null
    ): Observable<CertServiceResp> {
        accountNo ?: return Observable.error(IllegalArgumentException("accountNo 必填"))
        accountNo.isEmpty() && return Observable.error(IllegalArgumentException("accountNo 必填"))
        // 需要先完成 config 初始化
        val publicKey = config.publicKey
        publicKey.isEmpty() && return Observable.error(IllegalArgumentException("需要先完成 config 参数初始化"))
        // The first matching branch wins. Name plus phone without an ID card gives "01", though
        // the phone number is still sent. No non-empty fields gives "".
        val certType: String = when {
            name?.isNotEmpty() == true
                && idCard?.isNotEmpty() == true
                && phoneNo?.isNotEmpty() == true -> "04"

            name?.isNotEmpty() == true
                && idCard?.isNotEmpty() == true -> "03"

            idCard?.isNotEmpty() == true -> "02"

            name?.isNotEmpty() == true -> "01"

            phoneNo?.isNotEmpty() == true -> "00"

            else -> ""
        }
        val reqData = CertServiceData(
            stepLevel = certType,
            accountNo = accountNo,
            name = name,
            idCard = idCard,
            phoneNo = phoneNo
        )
        // 从缓存中获取，如果命中，直接返回数据
        getYsFromCache(reqData)?.let { return it }
        // 获取当前时间
        val date = Date()
        val req = CertServiceReq()
        req.instId = config.instId
        req.date = DATE_SIMPLE_FORMAT.format(date)
        req.termId = RandomStringUtil.randomNumeric(6)
        req.accountNo = accountNo
        req.name = name
        req.idCard = idCard
        req.phoneNo = phoneNo
        req.time = TIME_SIMPLE_FORMAT.format(date)
        req.type = certType
        // md5() is called while the fields are still plaintext. The lines below then overwrite
        // those fields with their RSA-encrypted forms, so this call has to come first.
        req.md5()
        req.termId = RSAUtils.encryptData(req.termId, publicKey)
        req.accountNo = RSAUtils.encryptData(req.accountNo, publicKey)
        req.name = RSAUtils.encryptData(req.name, publicKey)
        req.idCard = RSAUtils.encryptData(req.idCard, publicKey)
        req.phoneNo = RSAUtils.encryptData(req.phoneNo, publicKey)
        req.type = RSAUtils.encryptData(req.type, publicKey)
        // Caching happens in doOnNext. An error emitted by the service skips it, so nothing is
        // stored.
        return service.certService(req)
            .doOnNext {
                val value = Pair(reqData, it)
                // 成功才缓存
                if (it.isSuccess) {
                    // The per-account entry is only written on success. Any later request for this
                    // account and type is then answered from cache, matched against this exact
                    // request.
                    val keyValue = reqData.copy(wantMatch = true, name = null, idCard = null, phoneNo = null)
                    mYsLruCache.put(keyValue, value)
                }
                // A match or a mismatch is cached; a timeout or an error is asked again next time.
                if (it.isSuccess || it.isFailure()) {
                    mYsLruCache.put(reqData, value)
                }
            }
    }

    fun companyQuery(companyName: String): Observable<CompanyQueryResp> {
        // 需要先完成 config 初始化
        val publicKey = config.publicKey
        publicKey.isEmpty() && return Observable.error(IllegalArgumentException("需要先完成 config 参数初始化"))

        // The key is the plaintext company name, so lookups differ by exact spelling and case.
        val resp = mCompanyLruCache[companyName]
        if (null != resp) {
            return Observable.just(resp)
        }
        // 获取当前时间
        val date = Date()
        val req = CompanyQueryReq()
        req.instId = config.instId
        req.txnDate = DATE_SIMPLE_FORMAT.format(date)
        req.txnTime = TIME_SIMPLE_FORMAT.format(date)
        req.termId = RSAUtils.encryptData(RandomStringUtil.randomNumeric(6), publicKey)
        req.companyName = RSAUtils.encryptData(companyName, publicKey)
        req.productId = RSAUtils.encryptData(config.productId, publicKey)
        return service.companyQuery(req)
            .doOnNext {
                // A not-found reply is cached too, so the same name is not queried again while the
                // entry stays in the cache.
                if (it.isSuccess || it.notFound) {
                    mCompanyLruCache.put(companyName, it)
                }
            }
    }


    /**
     * Runs the block against the single shared config instance; call it before the first request.
     */
    fun config(init: PostarConfig.() -> Unit) {
        config.run(init)
    }
}
