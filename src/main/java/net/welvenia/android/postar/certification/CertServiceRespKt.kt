/*
 * Maps CertServiceResp.status to four outcomes: "99" timeout, "00" success, "02" error and "01"
 * failure; a null or other status makes every check false, and the wrappers below only delegate.
 */
@file:JvmName("CertServiceRespKt")

package net.welvenia.android.postar.certification

fun CertServiceResp.isTimeout(): Boolean {
    return status == "99"
}

fun CertServiceResp.isSuccess(): Boolean {
    return status == "00"
}

fun CertServiceResp.isError(): Boolean {
    return status == "02"
}

fun CertServiceResp.isFailure(): Boolean {
    return status == "01"
}

// The argument and property forms some callers use.
@JvmName("isSuccessOf")
fun isSuccess(resp: CertServiceResp): Boolean = resp.isSuccess()

val CertServiceResp.isSuccess: Boolean
    @JvmName("successState") get() = isSuccess()
