/*
 * Holds the operator's name and number taken from a user response.
 */
package com.alberix.huilaidian.nagent.trans.respbean

class UserRspParam {

    /**操作员名称*/
    var userName: String? = null

    var userNo: String? = null
}
