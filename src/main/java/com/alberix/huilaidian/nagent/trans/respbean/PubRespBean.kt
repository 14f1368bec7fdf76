/*
 * Common reply of code, message and untyped detail. toString leaves respDetail out, so logs show
 * only the code and the message.
 */
package com.alberix.huilaidian.nagent.trans.respbean

/**
 * 旧版表单接口的公共返回报文
 */
open class PubRespBean {
    var respCode: String? = null
    var respMsg: String? = null
    var respDetail: Any? = null

    override fun toString(): String = "respCode=$respCode, respMsg=$respMsg"
}
