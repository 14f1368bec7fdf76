/*
 * E-signature request parameters: type, merchant number and authCode, all nullable.
 */
package com.alberix.huilaidian.nagent.trans.reqbean

class EsignReqParam {
    var type: String? = null
    var mrchNo: String? = null
    var authCode: String? = null
}
