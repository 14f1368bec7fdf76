/*
 * Requests the organization list for an optional org number and reports the result to a
 * SelectOrgView. The request runs on the IO scheduler, and its result is handled on the Android
 * main thread. The progress indicator is hidden in both the error path and the response path
 * before anything is reported.
 */
package com.alberix.huilaidian.nagent.ui.activities.mrchtransdetail.selectorg

import com.alberix.huilaidian.nagent.trans.IOrgService
import com.alberix.huilaidian.nagent.trans.reqbean.OrgReq
import com.alberix.huilaidian.nagent.trans.reqbean.OrgReqParam
import com.alberix.huilaidian.nagent.util.TLog
import com.alberix.huilaidian.nagent.util.autoClose
import com.alberix.huilaidian.nagent.util.subscribeBy

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SelectOrgPressenter(var mView: SelectOrgView) {
    var service = IOrgService.newService()
    fun getOrg(orgNo:String?) {
        mView.showProgress("")
        // A null orgNo goes into the request as is. Any stream error is reported with the fixed
        // code -107 rather than a server response code.
        service.getOrgLists(OrgReq().apply { reqBody= OrgReqParam().apply { this.orgNo=orgNo } }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(mView, onError = {
                    mView.hideProgress()
                    TLog.d("javaClass", "getMrchTransList", "-107:通讯过程中异常")
                    mView.onFail("-107", "通讯过程中异常")
                }, onNext = {
                    mView.hideProgress()
                    if (it.isSuccess) {
                        mView.getOrgListsSucc(it.respDetail)
                    } else {
                        // Code 1101 gets its own callback first, and onFail still runs afterwards
                        // with the same code and message.
                        if ("1101" == it.respCode) {
                            mView.onError1101()
                        }
                        mView.onFail(it.respCode, it.respMsg)
                        TLog.d("javaClass", "getMrchTransList",
                                "${it.respCode}:${it.respMsg}")
                    }
                }).autoClose(this)
    }

}
