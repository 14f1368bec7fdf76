/*
 * Dictionary query parameters: a code and a type, both nullable.
 */
package com.alberix.huilaidian.nagent.trans.reqbean

class DicInfoReqParam {
    var dicCode: String? = null
    var dicType: String? = null
}
