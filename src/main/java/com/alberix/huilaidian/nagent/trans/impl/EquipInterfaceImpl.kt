/*
 * Sends equipment requests to the backend and hands each answer to a callback instead of returning
 * it. Every method builds a request envelope, usually an EquipReq, and fills its reqBody either
 * with a new EquipReqBean or with the bean the caller passes. It then shows the view's progress
 * indicator and sends the envelope through the inherited apiService. The call goes through async
 * and subscribeBy with the view. Inside the success block it hides the progress and passes the
 * response's respDetail to onSuccess. Each returned subscription is given to autoClose together
 * with this instance.
 */
package com.alberix.huilaidian.nagent.trans.impl

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.trans.EquipReq
import com.alberix.huilaidian.nagent.trans.OrderEquipDetailReq
import com.alberix.huilaidian.nagent.trans.interfaces.EquipInterface
import com.alberix.huilaidian.nagent.trans.reqbean.EquipReqBean
import com.alberix.huilaidian.nagent.trans.reqbean.OrderEquipDetailParams
import com.alberix.huilaidian.nagent.trans.respbean.EquipRsp
import com.alberix.huilaidian.nagent.ui.bean.EquipCountInfo
import com.alberix.huilaidian.nagent.ui.bean.OrderEquipDetail
import com.alberix.huilaidian.nagent.util.async
import com.alberix.huilaidian.nagent.util.autoClose
import com.alberix.huilaidian.nagent.util.subscribeBy

/**
 * mView is the only state the class holds, and all methods share it. Each call uses it for
 * showProgress and hideProgress and passes it to subscribeBy.
 */
class EquipInterfaceImpl(var mView:IBaseView) : IBaseImpl(), EquipInterface {
    override fun equipRegister(csn: String?, onSuccess: (rsp: EquipRsp) -> Unit) {

        // Builds a new body that carries only the csn. A null csn is stored as null without any
        // check.
        var mReq = EquipReq()
        var mReqBody = EquipReqBean()
        mReqBody.equipCsn = csn
        mReq.reqBody = mReqBody
        // The progress indicator is shown with an empty message. Only the success block below
        // hides it again.
        mView.showProgress("")
        apiService.equipRegister(mReq).async().subscribeBy(mView){
            mView.hideProgress()
            onSuccess(it.respDetail)
        }.autoClose(this)
    }

    /**
     * The caller's bean becomes the body as it is, even when it is null. The response detail is
     * dropped, so onSuccess gets no argument.
     */
    override fun equipallot(bean: EquipReqBean?, onSuccess: () -> Unit) {
        mView.showProgress("")

        var mReq = EquipReq()
        mReq.reqBody = bean

         apiService.allotEquip(mReq).async().subscribeBy(mView){
            mView.hideProgress()
            onSuccess()
        }.autoClose(this)
    }

    /**
     * Same pattern as equipallot, except that the response's respDetail is handed to the callback.
     */
    override fun equipallotConFirm(bean: EquipReqBean?, onSuccess: (rep: EquipRsp) -> Unit) {
        mView.showProgress("")

        var mReq = EquipReq()
        mReq.reqBody = bean

        apiService.allotEquipConfirm(mReq).async().subscribeBy(mView){
            mView.hideProgress()
            onSuccess(it.respDetail)
        }.autoClose(this)
    }

    /**
     * The caller builds the history query in the bean. This method only wraps and sends it.
     */
    override fun getAllotHistory(bean: EquipReqBean?, onSuccess: (rep: EquipRsp) -> Unit) {
        mView.showProgress("")
        var mReq = EquipReq()
        mReq.reqBody = bean

        apiService.allotEquipHistory(mReq).async().subscribeBy(mView){
            mView.hideProgress()
            onSuccess(it.respDetail)
        }.autoClose(this)

    }

    override fun getAllotHistoryDetail(bean: EquipReqBean?, onSuccess: (rep: EquipRsp) -> Unit) {
        mView.showProgress("")

        var mReq = EquipReq()
        mReq.reqBody = bean

        apiService.allotEquipHistoryDetail(mReq).async().subscribeBy(mView){
            mView.hideProgress()
            onSuccess(it.respDetail)
        }.autoClose(this)

    }

    /**
     * Passes the bean through unchanged, the same way as the other bean-taking methods.
     */
    override fun getEquipDetail(bean: EquipReqBean?, onSuccess: (rep: EquipRsp) -> Unit) {
        mView.showProgress("")

        var mReq = EquipReq()
        mReq.reqBody = bean

        apiService.equipDetail(mReq).async().subscribeBy(mView){
            mView.hideProgress()
            onSuccess(it.respDetail)
        }.autoClose(this)
    }

    /**
     * The body carries only orgNo, and every other field of the new EquipReqBean keeps its
     * default.
     */
    override fun getEquipInfo(mOrgNo: String?, onSuccess: (rep: EquipRsp) -> Unit) {
        mView.showProgress("")
        var mReq = EquipReq()
        var mReqBody = EquipReqBean()
        mReqBody.orgNo =mOrgNo
        mReq.reqBody = mReqBody

        apiService.equipInfo(mReq).async().subscribeBy(mView){
            mView.hideProgress()
            onSuccess(it.respDetail)
        }.autoClose(this)

    }

    /**
     * Sends an empty EquipReqBean. The callback's EquipCountInfo type means equipSummary's
     * respDetail has a type that differs from EquipRsp.
     */
    override fun getEquipSum(onSuccess: (rep: EquipCountInfo) -> Unit) {

        var mReq = EquipReq()
        var mReqBody = EquipReqBean()
        mView.showProgress("")

        mReq.reqBody = mReqBody
        apiService.equipSummary(mReq).async().subscribeBy(mView){
            mView.hideProgress()
            onSuccess(it.respDetail)
        }.autoClose(this)
    }

    /**
     * Uses the OrderEquipDetailReq envelope with OrderEquipDetailParams instead of EquipReq. The
     * answer arrives as an OrderEquipDetail.
     */
    override fun getOrderEquipDetail(bean: OrderEquipDetailParams?, onSuccess: (rep: OrderEquipDetail) -> Unit) {
        mView.showProgress("")
        var mReq = OrderEquipDetailReq()
        mReq.reqBody = bean
         apiService.orderEquipDetail(mReq).async().subscribeBy(mView){
            mView.hideProgress()
            onSuccess(it.respDetail)
        }.autoClose(this)
    }

    /**
     * Takes no input and sends a new, empty EquipReqBean as the body.
     */
    override fun getOrderEquipPrice(onSuccess: (rep: EquipRsp) -> Unit) {
        mView.showProgress("")
        var req = EquipReq()
        req.reqBody = EquipReqBean()

         apiService.orderEquipPrice(req).async().subscribeBy(mView){
             mView.hideProgress()
             onSuccess(it.respDetail)
         }.autoClose(this)
    }
}
