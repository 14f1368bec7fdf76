/*
 * Three nullable strings that name one terminal, its device type and its merchant.
 */
package com.alberix.huilaidian.nagent.trans

class QueryMrchEquipDetailReqParam {
    var trmNo: String? = null//设备终端编号
    var eqmType: String? = null//设备类型
    var mercId: String? = null//商户号
}
