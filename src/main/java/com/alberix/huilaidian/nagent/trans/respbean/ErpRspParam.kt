/*
 * Holds an ERP code, message, sync status and sync type.
 */
package com.alberix.huilaidian.nagent.trans.respbean

class ErpRspParam {
    var erpCode: String? = null
    var erpMsg: String? = null
    var syncStatus: String? = null
    var syncType: String? = null
}
