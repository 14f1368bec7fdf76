/*
 * Declares message sending. signType defaults to "02" when callers omit it.
 */
package com.alberix.huilaidian.nagent.trans.interfaces

import com.alberix.huilaidian.nagent.trans.reqbean.SendMessReqBean

interface SendMessageInterface {

    fun sendMsg(bean: SendMessReqBean, signType:String = "02", onNext:()->Unit)

}
