/*
 * Upload response: isSignError is true only when msg equals the authentication-failure text, and a
 * null msg gives false.
 */
package com.alberix.huilaidian.nagent.trans

class FileUploadRsp {
    var msg: String? = null
    var remark: String? = ""
    var suggestAction: String? = ""
    var success: Boolean? = false
    var data: FileUploadResult? = null

    val isSignError: Boolean
        get() = msg.equals("鉴权失败，请重新登录")
}
