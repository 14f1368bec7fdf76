/*
 * Runs the same user-number lookup as UserNoPressenter but returns results through lambdas passed
 * on each call instead of through a view interface. The IBaseView is used only to hide progress
 * and to signal the "1101" code. Any screen can therefore reuse this presenter without
 * implementing UserNoView.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.trans.IOrgService
import com.alberix.huilaidian.nagent.trans.reqbean.UserReq
import com.alberix.huilaidian.nagent.trans.reqbean.UserReqParam
import com.alberix.huilaidian.nagent.trans.respbean.UserRspParam
import com.alberix.huilaidian.nagent.util.TLog
import com.alberix.huilaidian.nagent.util.async
import com.alberix.huilaidian.nagent.util.autoClose

class UserNoPressenterNew(var mView:IBaseView){
    var service:IOrgService = IOrgService.newService()
    /**
     * Exactly one of checkSucc or checkFail runs per response or error, each after hideProgress;
     * checkSucc gets an empty UserRspParam when respDetail is null.
     */
    fun checkUserNo(mUserNo: String?,checkSucc:(UserRspParam)->Unit,checkFail:(String,String)->Unit) {
        var disposable = service
                .getUserInfo(UserReq().also { it.reqBody = UserReqParam().also {

                    it.userNo = mUserNo
                }  })
                .async()
                .subscribe({
                    mView.hideProgress()
                    if (it.isSuccess) {
                        checkSucc(it.respDetail ?: UserRspParam())
                    }else{
                        if (it.respCode == "1101") {
                            mView.onError1101()
                        }
                        checkFail(it.respCode,it.respMsg?:"")
                        TLog.d("javaClass", "checkUserNo", "${it.respCode}:${it.respMsg}")
                    }
                },{
                    mView.hideProgress()
                    // Errors raised by the stream reach checkFail as code "-106" rather than as a
                    // server code.
                    checkFail("-106","客户经理工号校验异常")
                    TLog.d("javaClass", "checkUserNo", "-107:通讯过程中异常")
                })
        disposable.autoClose(this)
    }
}
