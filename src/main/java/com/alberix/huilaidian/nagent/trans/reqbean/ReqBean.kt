/*
 * Serializable base for request beans, with a fixed read-only apiVersion.
 */
package com.alberix.huilaidian.nagent.trans.reqbean

import java.io.Serializable

/*************
 *Warning:
 *交易请求基础bean
 **************/
open class ReqBean: Serializable {
    val apiVersion: String = "00"
}
