/*
 * Fetches the activity detail of one merchant through queryActivityMrchDetail and gives its
 * respDetail to onSuccess. Progress is shown first on the non-null view.
 */
package com.alberix.huilaidian.nagent.trans.impl

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.trans.QueryActivityMercDetailReq
import com.alberix.huilaidian.nagent.trans.QueryActivityMercDetailReqParam
import com.alberix.huilaidian.nagent.trans.QueryActivityMercDetailRespParam
import com.alberix.huilaidian.nagent.trans.interfaces.SubsidyLimitDetailInterface
import com.alberix.huilaidian.nagent.util.async
import com.alberix.huilaidian.nagent.util.autoClose
import com.alberix.huilaidian.nagent.util.subscribeBy

class SubsidyLimitImpl(var mView: IBaseView) : IBaseImpl(), SubsidyLimitDetailInterface {
    override fun getLimitDetail(merchantNo: String, onSuccess: (QueryActivityMercDetailRespParam) -> Unit) {
        mView.showProgress("")
        autoClose(subscribeBy(apiService.queryActivityMrchDetail(QueryActivityMercDetailReq().apply {
            // The merchant number is copied into mercNo of a new request param, which becomes the
            // request body.
            reqBody = QueryActivityMercDetailReqParam().apply {
                mercNo = merchantNo
            }
        }).async(),mView){
            // Only respDetail reaches the caller, and this lambda does not hide the progress shown
            // earlier.
            onSuccess(it.respDetail)
        },this)
    }
}
