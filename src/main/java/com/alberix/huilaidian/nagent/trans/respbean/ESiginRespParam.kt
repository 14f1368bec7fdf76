/*
 * Holds an error code, error message and signing status string.
 */
package com.alberix.huilaidian.nagent.trans.respbean

class ESiginRespParam {
    var errCode: String? = null
    var errMsg: String? = null
    var status: String? = null // 签约状态
}
