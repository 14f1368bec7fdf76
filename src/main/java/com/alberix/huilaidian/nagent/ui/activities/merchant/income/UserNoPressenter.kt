/*
 * Looks up a user number through IOrgService.getUserInfo and reports the outcome to a UserNoView.
 * The request is built inline and made async. Each result path calls hideProgress before it
 * notifies the view.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income

import com.alberix.huilaidian.nagent.trans.IOrgService
import com.alberix.huilaidian.nagent.trans.reqbean.UserReq
import com.alberix.huilaidian.nagent.trans.reqbean.UserReqParam
import com.alberix.huilaidian.nagent.trans.respbean.UserRspParam
import com.alberix.huilaidian.nagent.util.TLog
import com.alberix.huilaidian.nagent.util.async
import com.alberix.huilaidian.nagent.util.autoClose

class UserNoPressenter(var mView:UserNoView):UserNoInterface{
    var service:IOrgService = IOrgService.newService()
    override fun checkUserNo(mUserNo: String?) {
        var disposable = service
                .getUserInfo(UserReq().also { it.reqBody = UserReqParam().also {

                    it.userNo = mUserNo
                }  })
                .async()
                .subscribe({
                    mView.hideProgress()
                    if (it.isSuccess) {
                        // A null respDetail is replaced by an empty UserRspParam, so checkSucc
                        // never receives null.
                        mView.checkSucc(it.respDetail ?: UserRspParam())
                    }else{
                        // A "1101" code triggers onError1101 and then still falls through to
                        // checkFail with the server code and message.
                        if (it.respCode == "1101") {
                            mView.onError1101()
                        }
                        mView.checkFail(it.respCode,it.respMsg?:"")
                        TLog.d("javaClass", "checkUserNo", "${it.respCode}:${it.respMsg}")
                    }
                },{
                    // An error raised by the stream, as opposed to an unsuccessful response, is
                    // reported as code "-106" with a fixed message.
                    mView.hideProgress()
                    mView.checkFail("-106","客户经理工号校验异常")
                    TLog.d("javaClass", "checkUserNo", "-107:通讯过程中异常")
                })
        disposable.autoClose(this)
    }
}
