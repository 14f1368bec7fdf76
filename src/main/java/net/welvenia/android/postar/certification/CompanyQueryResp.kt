/*
 * Holds the reply to a company lookup and classifies it: state gives the overall outcome, while
 * isEntStatueError scans the free text in entStatus for status words. The top-level functions and
 * properties below only delegate to these extensions, so changing a check changes every form. Here
 * state "01" means success, unlike CertServiceResp, where "01" is failure.
 */
package net.welvenia.android.postar.certification

class CompanyQueryResp {
    var instId: String? = null
    var orderId: String? = null
    var txnDate: String? = null
    var txnTime: String? = null
    var termId: String? = null
    var agentCode: String? = null
    var entName: String? = null
    var frName: String? = null
    var regCap: String? = null
    var opscoAndForm: String? = null
    var opEndDate: String? = null
    var state: String? = null
    var addr: String? = null
    var entStatus: String? = null
    var entType: String? = null
    var desc: String? = null
}

/**
 * State codes: "01" means success, "02" not found, "03" timeout.
 */
inline fun CompanyQueryResp.isSuccess() = state == "01"

inline fun CompanyQueryResp.notFound() = state == "02"

/**
 * timeout has no argument or property form, so only the extension call reaches it.
 */
inline fun CompanyQueryResp.timeout() = state == "03"

/**
 * Matching is by substring, so a word inside a longer phrase also counts, and adding a word to the
 * chain widens the check.
 */
inline fun CompanyQueryResp.isEntStatueError():Boolean{
   // Returns true if any listed status word appears; a null entStatus gives false.
   return this.entStatus?.contains("撤销")?:false
           ||this.entStatus?.contains("吊销")?:false
           ||this.entStatus?.contains("注销")?:false
           ||this.entStatus?.contains("停业")?:false
           ||this.entStatus?.contains("迁出")?:false
           ||this.entStatus?.contains("异常")?:false
}

// The same predicates in the argument and property forms some callers use.
@JvmName("isSuccessOf")
fun isSuccess(resp: CompanyQueryResp) = resp.isSuccess()

@JvmName("notFoundOf")
fun notFound(resp: CompanyQueryResp) = resp.notFound()

@JvmName("isEntStatueErrorOf")
fun isEntStatueError(resp: CompanyQueryResp) = resp.isEntStatueError()

val CompanyQueryResp.isSuccess: Boolean
    @JvmName("successState") get() = isSuccess()

val CompanyQueryResp.notFound: Boolean
    get() = notFound()
