/*
 * Nullable order number sent as the V2OrderEquipDetailReq payload.
 */
package com.alberix.huilaidian.nagent.trans.reqbean

class V2OrderEquipDetailReqParam {
    var orderNo: String? = null
}
