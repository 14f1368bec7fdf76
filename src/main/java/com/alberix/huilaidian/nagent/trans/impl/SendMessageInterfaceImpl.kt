/*
 * Sends a message request through apiService with a signType chosen by the caller. It shows a wait
 * message first, then hides it and calls onNext when the response handler runs.
 */
package com.alberix.huilaidian.nagent.trans.impl

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.trans.SendMessageReq
import com.alberix.huilaidian.nagent.trans.interfaces.SendMessageInterface
import com.alberix.huilaidian.nagent.trans.reqbean.SendMessReqBean
import com.alberix.huilaidian.nagent.util.async
import com.alberix.huilaidian.nagent.util.autoClose
import com.alberix.huilaidian.nagent.util.subscribeBy

class SendMessageInterfaceImpl<V : IBaseView>(var mView: V) : IBaseImpl(), SendMessageInterface {
    override fun sendMsg(bean: SendMessReqBean, signType: String, onNext: () -> Unit
    ) {
        mView.showProgress("请稍等......")
        // This always overwrites the phone code on the caller's own bean, so any value set earlier
        // is lost.
        bean.phoneCode = "86"
        autoClose(subscribeBy(apiService.sendMsg(SendMessageReq().apply {
            this.signType = signType
            this.reqBody = bean
        }).async(),mView){
            mView.hideProgress()
            onNext()
        },this)
    }

}
