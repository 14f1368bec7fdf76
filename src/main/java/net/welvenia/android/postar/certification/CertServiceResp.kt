/*
 * Holds the status, message and code of a certification reply.
 */
package net.welvenia.android.postar.certification

class CertServiceResp {
    var status: String? = null
    var message: String? = null
    var code: String? = null
}
