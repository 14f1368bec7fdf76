/*
 * Fetches one organization's child list for the selection screen. getOrg shows progress on the
 * view and builds an OrgReq carrying orgNo and agentMode. It sends the request through IOrgService
 * off the main thread. On success it hides the progress indicator and passes the response detail
 * to the caller's callback.
 */
package com.alberix.huilaidian.nagent.ui.activities.selectorg

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.trans.IOrgService
import com.alberix.huilaidian.nagent.trans.interfaces.SelectOrgInterface
import com.alberix.huilaidian.nagent.trans.reqbean.OrgReq
import com.alberix.huilaidian.nagent.trans.reqbean.OrgReqParam
import com.alberix.huilaidian.nagent.trans.respbean.OrgRspParam
import com.alberix.huilaidian.nagent.util.async
import com.alberix.huilaidian.nagent.util.autoClose
import com.alberix.huilaidian.nagent.util.subscribeBy

class SelectOrgPresenter(var mView: IBaseView) : SelectOrgInterface {

    var service: IOrgService = IOrgService.newService()
    override fun getOrg(orgNo: String?, agentMode: String?, getOrgListsSuccess: (param: OrgRspParam) -> Unit) {
        mView.showProgress("")
        val req = OrgReq()
        req.reqBody = OrgReqParam().apply {
            this.orgNo = orgNo
            this.agentMode = agentMode
        }
        service
                .getOrgLists(req)
                .async()
                .subscribeBy(mView) {
                    mView.hideProgress()
                    // A null respDetail becomes an empty OrgRspParam, so the callback always
                    // receives a non-null value.
                    getOrgListsSuccess.invoke(it.respDetail ?: OrgRspParam())
                }
                .autoClose(this)
    }
}
