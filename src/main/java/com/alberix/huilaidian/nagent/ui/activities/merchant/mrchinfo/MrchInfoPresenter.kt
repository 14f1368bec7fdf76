/*
 * Runs the merchant info screen's network work: an ERP sync and two WeChat authorization calls,
 * each reporting back through a caller callback. sync shows progress, fills the request from the
 * caller's initializer, calls on an IO thread and handles the reply on the main thread, hiding
 * progress on every outcome. Each WeChat call builds its own registration interface that hides
 * progress and toasts on failure. getMcc reads MCC records from the local DAO.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.mrchinfo

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.base.SimpleBaseView
import com.alberix.huilaidian.nagent.bean.Mcc
import com.alberix.huilaidian.nagent.dao.MccDaoUtils
import com.alberix.huilaidian.nagent.trans.IErpService
import com.alberix.huilaidian.nagent.trans.impl.MrchRegInterfaceImpl
import com.alberix.huilaidian.nagent.trans.interfaces.MrchRegInterface
import com.alberix.huilaidian.nagent.trans.reqbean.ErpReq
import com.alberix.huilaidian.nagent.trans.reqbean.ErpReqParams
import com.alberix.huilaidian.nagent.trans.respbean.ErpRspParam
import com.alberix.huilaidian.nagent.trans.respbean.WxAuthStatusRespBean
import com.alberix.huilaidian.nagent.util.TLog
import com.alberix.huilaidian.nagent.util.ToastUtils
import com.alberix.huilaidian.nagent.util.autoClose
import com.alberix.huilaidian.nagent.util.subscribeBy

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MrchInfoPresenter(internal var view: IBaseView) {
    val TAG = this.javaClass.simpleName
    var erpService = IErpService.newService()

    private val mrchRegInterface: MrchRegInterface by lazy { MrchRegInterfaceImpl(view) }

    fun applyWxAuthAccount(mrchNo: String,weChatAuthorizationStatusUpdated: (WxAuthStatusRespBean) -> Unit)  {
        // A fresh interface per call wraps the view so a failure hides progress and toasts the
        // reason, or an empty string when the reason is null.
        MrchRegInterfaceImpl(object :SimpleBaseView(view){
            override fun onFail(code: String?, reason: String?) {
                this@MrchInfoPresenter.view.hideProgress()
                ToastUtils.toast(reason?:"")
            }
        }).applyWxAuthAccount(mrchNo){
            weChatAuthorizationStatusUpdated(it)
        }
    }

    var transType = 0
    fun sync(init: ErpReqParams.() -> Unit, updateSync: (ErpRspParam) -> Unit) {
        view.showProgress("请稍等")
        // The initializer runs on a new params object before it becomes the request body, so
        // callers set only the fields they need.
        val req = ErpReq().apply {
            val params = ErpReqParams()
            init(params)
            reqBody = params
        }
        // subscribeBy binds the subscription to the view and autoClose ties it to this presenter;
        // a transport error only logs and never reaches updateSync.
        erpService.erpInfo(req)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                view,
                onError = {
                    view.hideProgress()
                    TLog.d(TAG, "sync", "-107:通讯过程中异常")
                },
                onNext = {
                    view.hideProgress()
                    if (it.isSuccess) {
                        // A successful reply without a detail still calls back, with an empty
                        // ErpRspParam.
                        updateSync(it.respDetail ?: ErpRspParam())
                    } else {
                        // Code 1101 goes to the view's own handler instead of the callback; other
                        // failures call back only when they carry a detail, and all failures are
                        // logged.
                        if (it.respCode == "1101") {
                            view.onError1101()
                        } else if (it.respDetail != null) {
                            updateSync(it.respDetail ?: ErpRspParam())
                        }
                        TLog.d(TAG, "sync", "${it.respCode}:${it.respMsg}")
                    }
                }
            ).autoClose(this)
    }


    fun updateWeChatAuthorizationStatus(mrchNo: String, weChatAuthorizationStatusUpdated: (WxAuthStatusRespBean) -> Unit) {
        MrchRegInterfaceImpl(object :SimpleBaseView(view){
            override fun onFail(code: String?, reason: String?) {
                this@MrchInfoPresenter.view.hideProgress()
                ToastUtils.toast(reason?:"")
            }
        }).updateWeChatAuthorizationStatus(mrchNo){ weChatAuthorizationStatusUpdated(it) }
    }

    /**
     * Returns the first record matching the code, or null when the query finds none.
     */
    fun getMcc(code:String):Mcc?{
        val findMccList = MccDaoUtils.queryByCode(code)
        if (findMccList.size>0){
            return findMccList[0]
        }
        return null
    }

}
