/*
 * Fetches account detail, account summary and trade summary from apiService for a view. Each
 * method shows the view's progress indicator and sends an AccountReq. Its subscribeBy callback
 * hides progress and passes the response's respDetail to onSuccess. The subscription is then
 * handed to autoClose together with this impl.
 */
package com.alberix.huilaidian.nagent.trans.impl

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.trans.AccountReq
import com.alberix.huilaidian.nagent.trans.interfaces.AccountInterface
import com.alberix.huilaidian.nagent.trans.reqbean.AccountReqBean
import com.alberix.huilaidian.nagent.trans.respbean.AccountDetailResp
import com.alberix.huilaidian.nagent.ui.bean.AccountSummay
import com.alberix.huilaidian.nagent.ui.bean.EmsTradeSummary
import com.alberix.huilaidian.nagent.util.async
import com.alberix.huilaidian.nagent.util.autoClose
import com.alberix.huilaidian.nagent.util.subscribeBy

class AccountInterfaceImpl constructor(var mView: IBaseView) : IBaseImpl(), AccountInterface {
    override fun getAccountDetail(bean: AccountReqBean?, onSuccess: (AccountDetailResp) -> Unit) {
        mView.showProgress("")
        // The optional bean becomes the request body; when it is null, reqBody is set to null.
        apiService.accountDetail(AccountReq().apply { reqBody = bean }).async().subscribeBy(mView) {
            mView.hideProgress()
            onSuccess.invoke(it.respDetail)
        }.autoClose(this)
    }

    override fun getAccountSummary(onSuccess: (AccountSummay) -> Unit) {
        mView.showProgress("")
        // Here and in getTradeSummary no body is assigned, so AccountReq is sent as constructed.
        apiService.accountSummay(AccountReq()).async().subscribeBy(mView) {
            mView.hideProgress()
            onSuccess.invoke(it.respDetail)
        }.autoClose(this)
    }

    override fun getTradeSummary(onSuccess: (EmsTradeSummary) -> Unit) {
        mView.showProgress("")
        apiService.emsTradeSummary(AccountReq()).async().subscribeBy(mView) {
            mView.hideProgress()
            onSuccess.invoke(it.respDetail)
        }.autoClose(this)
    }
}
