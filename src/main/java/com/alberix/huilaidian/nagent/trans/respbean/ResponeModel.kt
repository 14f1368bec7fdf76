/*
 * Upload reply with untyped data, so callers must read fileName out of it themselves.
 */
package com.alberix.huilaidian.nagent.trans.respbean

/**
 * 文件服务上传返回：{success, msg, data:{fileName}}
 */
class ResponeModel {
    var success: Boolean = false
    var msg: String? = null
    var data: Any? = null
}
