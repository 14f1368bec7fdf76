/*
 * Sends a new push registration id to the server and, on success, saves it locally under a key
 * made of a fixed prefix plus AppConfig's phone number.
 */
package com.alberix.huilaidian.nagent.trans.impl

import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.trans.UpdateRegIdReq
import com.alberix.huilaidian.nagent.trans.UpdateRegIdReqParam
import com.alberix.huilaidian.nagent.trans.interfaces.JpushInterface
import com.alberix.huilaidian.nagent.util.async
import com.alberix.huilaidian.nagent.util.subscribeBy

class JpushImpl : IBaseImpl(),JpushInterface{
    override fun modifyRegid(mRegId: String) {
        val api = apiService.modifyRegId(UpdateRegIdReq().apply {
            val regIdReq = UpdateRegIdReqParam().apply {
                regId = mRegId
            }
            reqBody = regIdReq
        })

        // The returned Disposable is not kept, so nothing here can cancel the request.
        api.async().subscribeBy(onSuccess = {
            //保存regId
            AppConfig.setStringValue("COMMM_JPUSH_REG_ID" + AppConfig.getPhoneNo(), mRegId)
        })
    }
}
