/*
 * Inventory sync parameters: syncType and merchant number, both nullable.
 */
package com.alberix.huilaidian.nagent.trans.reqbean

class ErpReqParams {
    var syncType: String? = null
    var mrchNo: String? = null
}
