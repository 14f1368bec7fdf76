/*
 * This is the contract the phone-change screen implements. Returning null from either getter makes
 * the presenter skip that request.
 */
package com.alberix.huilaidian.nagent.ui.activities.setting

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.trans.reqbean.ChangePhoneReqBean
import com.alberix.huilaidian.nagent.trans.reqbean.SendMessReqBean

interface ChangePhoneView: IBaseView{
    fun getChangePhoneReq(): ChangePhoneReqBean?
    fun getVerifCodetReq(): SendMessReqBean?
}
