/*
 * Single nullable userNo, the payload type that UserReq binds to PublicReq.
 */
package com.alberix.huilaidian.nagent.trans.reqbean

class UserReqParam {
    var userNo: String? = null
}
