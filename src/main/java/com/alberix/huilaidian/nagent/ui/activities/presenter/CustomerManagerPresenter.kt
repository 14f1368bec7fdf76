/*
 * Lists the customer managers under an organisation through the org service and shows progress
 * while the call is pending. Each reply takes one of three routes: a signature error goes to the
 * view's onError1101, success goes to onSuccess, and anything else goes to the caller's onFail
 * rather than to the view. Transport errors are printed, logged, posted to the Bugly crash report
 * and turned into a -107 failure. autoClose binds the subscription to this presenter.
 */
package com.alberix.huilaidian.nagent.ui.activities.presenter

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.trans.CustomerManagerReq
import com.alberix.huilaidian.nagent.trans.CustomerManagerReqParam
import com.alberix.huilaidian.nagent.trans.IOrgService
import com.alberix.huilaidian.nagent.trans.respbean.OrgInfo
import com.alberix.huilaidian.nagent.util.TLog
import com.alberix.huilaidian.nagent.util.autoClose
import com.alberix.huilaidian.nagent.util.async
import com.tencent.bugly.crashreport.CrashReport

class CustomerManagerPresenter(var mView: IBaseView): CustomerManagerInterface {
    companion object {
        private val TAG = this::class.java.simpleName

        /**
         * Lives in the companion, so all instances share one service.
         */
        var service = IOrgService.newService()
    }

    override fun getCustomerManagers(
        orgNo: String?,
        onFail: (respCode: String, respMsg: String) -> Unit,
        onSuccess: (List<OrgInfo>?) -> Unit
    ) {
        mView.showProgress("查询中。。。。")
        service.getCustomerManager(CustomerManagerReq().apply {
                reqBody = CustomerManagerReqParam()
                        .apply { this.orgNo = orgNo
                }
        }).async()
          .doOnDispose {
              // Without this, disposing before a result arrives would leave the progress indicator
              // visible.
              mView?.hideProgress()
          }
          .subscribe({ rsp ->
              mView.hideProgress()
              when {
                  rsp.isSignError -> {
                      mView?.onError1101()
                  }
                  rsp.isSuccess -> {
                      onSuccess(rsp.respDetail?.orgInfos)
                  }
                  else -> {
                      onFail(rsp.respCode, rsp.respMsg)
                  }
              }
          }, { error: Throwable ->
              mView?.hideProgress()
              error.printStackTrace()
              TLog.d("TAG", "subscribeBy", "-107:通讯过程中异常")
              CrashReport.postCatchedException(error)
              onFail("-107", "通讯过程中异常")
          },{
              mView.hideProgress()})
          .autoClose(this)
    }
}
