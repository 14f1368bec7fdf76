/*
 * Request content for the fee query: just the nullable merchant number.
 */
package com.alberix.huilaidian.nagent.trans

class MrchFeeReqParam {

    /**
     * 商户号
     */
    var mrchNo: String? = null
}
