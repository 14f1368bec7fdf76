/*
 * Holds a company lookup query; only instId has a default, and every other field starts null.
 */
package net.welvenia.android.postar.certification

class CompanyQueryReq() {
    var instId: String? = "48571801"
    var txnDate: String? = null
    var txnTime: String? = null
    var termId: String? = null
    var productId: String? = null
    var companyName: String? = null
}
