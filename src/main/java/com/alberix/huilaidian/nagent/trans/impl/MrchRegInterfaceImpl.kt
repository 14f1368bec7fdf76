/*
 * Wraps the merchant registration and maintenance calls to the remote API. Each method puts a body
 * bean into a request wrapper, sends it through apiService, applies async(), and subscribes with
 * mView. In onNext it hands respDetail to the caller's callback, or a freshly constructed default
 * bean when respDetail is null, so callbacks receive a non-null object. Most methods call
 * showProgress before sending and hideProgress inside onNext, and they pass the subscription to
 * autoClose with this instance; getMrchList and getMrchRegSummary show no progress indicator.
 */
package com.alberix.huilaidian.nagent.trans.impl

import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.common.MrchType
import com.alberix.huilaidian.nagent.trans.ApplyWxAuthAccountReq
import com.alberix.huilaidian.nagent.trans.IncomingAdditionalReq
import com.alberix.huilaidian.nagent.trans.MrchInfoReq
import com.alberix.huilaidian.nagent.trans.MrchListReq
import com.alberix.huilaidian.nagent.trans.MrchModifyReq
import com.alberix.huilaidian.nagent.trans.MrchRegReq
import com.alberix.huilaidian.nagent.trans.MrchSubmitReq
import com.alberix.huilaidian.nagent.trans.UnionPayMrchQueryReq
import com.alberix.huilaidian.nagent.trans.WXAuthStatusReq
import com.alberix.huilaidian.nagent.trans.interfaces.MrchRegInterface
import com.alberix.huilaidian.nagent.trans.reqbean.ApplyWxAuthAccountReqBean
import com.alberix.huilaidian.nagent.trans.reqbean.IncomingAdditionalReqBean
import com.alberix.huilaidian.nagent.trans.reqbean.ModifyReqBean
import com.alberix.huilaidian.nagent.trans.reqbean.MrchInfoReqBean
import com.alberix.huilaidian.nagent.trans.reqbean.MrchListBean
import com.alberix.huilaidian.nagent.trans.reqbean.MrchRegReqBean
import com.alberix.huilaidian.nagent.trans.reqbean.MrchRegsubmitReqBean
import com.alberix.huilaidian.nagent.trans.reqbean.UnionPayMrchQueryReqBean
import com.alberix.huilaidian.nagent.trans.reqbean.WXAuthStatusReqBean
import com.alberix.huilaidian.nagent.trans.respbean.AdditionalRsp
import com.alberix.huilaidian.nagent.trans.respbean.ModifyRsp
import com.alberix.huilaidian.nagent.trans.respbean.MrchInfo
import com.alberix.huilaidian.nagent.trans.respbean.MrchRegResp
import com.alberix.huilaidian.nagent.trans.respbean.UnionPayMrchQueryRespBean
import com.alberix.huilaidian.nagent.trans.respbean.WxAuthStatusRespBean
import com.alberix.huilaidian.nagent.ui.bean.MrchFeeBean
import com.alberix.huilaidian.nagent.util.async
import com.alberix.huilaidian.nagent.util.autoClose
import com.alberix.huilaidian.nagent.util.subscribeBy

/**
 * mView is shared by every method: it shows and hides the progress indicator and is the view
 * argument given to each subscribeBy call.
 */
class MrchRegInterfaceImpl(var mView: IBaseView) : IBaseImpl(), MrchRegInterface {

    override fun queryUnionPayMrch(
        unionPayMrchQueryReqBean: UnionPayMrchQueryReqBean,
        onSuccess: (UnionPayMrchQueryRespBean) -> Unit
    ) {
        // hideProgress is called only from the onNext handler below, so it runs only when a
        // response arrives.
        mView.showProgress("")
        val req = UnionPayMrchQueryReq()
        req.reqBody = unionPayMrchQueryReqBean
        apiService.unionPayMrchQuery(req)
            .async().subscribeBy(view = mView, onNext = {
                mView.hideProgress()
                onSuccess(it.respDetail ?: UnionPayMrchQueryRespBean())
            }).autoClose(this)
    }

    /**
     * 小微入驻额外信息补录
     */
    override fun incomingAdditional(
        reqBean: IncomingAdditionalReqBean?,
        onSuccess: (AdditionalRsp) -> Unit
    ) {
        mView.showProgress("")
        val req = IncomingAdditionalReq()
        // reqBean is nullable, so the request can be sent with a null body.
        req.reqBody = reqBean
        apiService.incomingAdditional(req)
            .async().subscribeBy(view = mView,
                onNext = {
                    mView.hideProgress()
                    onSuccess(it.respDetail ?: AdditionalRsp())
                }).autoClose(this)
    }

    override fun applyWxAuthAccount(mrchNo: String, onSuccess: (WxAuthStatusRespBean) -> Unit) {
        // The body is built from mrchNo alone.
        val req = ApplyWxAuthAccountReq().apply {
            reqBody = ApplyWxAuthAccountReqBean(mrchNo)
        }
        mView.showProgress("")
        apiService.wxAuthApplyment(req)
            .async()
            .subscribeBy(view = mView, onNext = {
                mView.hideProgress()
                onSuccess(it.respDetail ?: WxAuthStatusRespBean())
            })
            .autoClose(this)
    }

    override fun updateWeChatAuthorizationStatus(
        mrchNo: String,
        onSuccess: (WxAuthStatusRespBean) -> Unit
    ) {

        // Same flow as applyWxAuthAccount, but it calls the wxAuthStatus endpoint; both deliver a
        // WxAuthStatusRespBean.
        val req = WXAuthStatusReq().apply {
            reqBody = WXAuthStatusReqBean(mrchNo)
        }
        mView.showProgress("")
        apiService.wxAuthStatus(req)
            .async()
            .subscribeBy(view = mView, onNext = {
                mView.hideProgress()
                onSuccess(it.respDetail ?: WxAuthStatusRespBean())
            })
            .autoClose(this)
    }

    /**
     * 商户注册
     */
    override fun inComing(bean: MrchRegReqBean, onSuccess: (MrchRegResp) -> Unit) {
        // incomType uses the opposite code of mrchType for company and person
        bean.incomType = when (bean.mrchType) {
            // This writes to the caller's bean. For example, mrchType TYPE_COMPANY gives incomType
            // TYPE_PERSON, and the reverse; any other value is copied unchanged.
            MrchType.TYPE_COMPANY -> MrchType.TYPE_PERSON
            MrchType.TYPE_PERSON -> MrchType.TYPE_COMPANY
            else -> bean.mrchType
        }
        // Passes null as the progress message, where most other methods pass an empty string.
        mView.showProgress(null)
        val req = MrchRegReq().apply {
            reqBody = bean
            // with e-signing, the protocol and info pictures are not sent
            if (bean.useESign == "1") {
                // Only the exact string "1" in useESign clears these ids; any other value,
                // including null, leaves them in the request.
                reqBody?.mrchProtocolTwoPicId = null
                reqBody?.mrchProtocolPicId = null
                reqBody?.mrchInfoPicId = null
            }
        }

        // The request is sent after both adjustments above, so the server sees the swapped
        // incomType and, when useESign is "1", the cleared picture ids.
        apiService.incoming(req)
            .async().subscribeBy(view = mView, onNext = {
                mView.hideProgress()
                onSuccess(it.respDetail ?: MrchRegResp())
            }).autoClose(this)
    }

    /**
     * 根据商户号查询商户信息
     */
    override fun getMrchInfo(mrchNo: String?, onSuccess: (MrchInfo) -> Unit) {
        val reqBean = MrchInfoReqBean().apply {
            this.mrchNo = mrchNo
        }
        mView.showProgress("")
        // The flag defaults to true when it is not set. True selects v2getMrchInfo and false
        // selects getMrchInfo; the two branches build the same request and handle the response the
        // same way, so only the endpoint differs.
        if (AppConfig.getBooleanValue("KEY_USE_COS", true)) {
            val req = MrchInfoReq().apply { reqBody = reqBean }
            apiService.v2getMrchInfo(req)
                .async()
                .subscribeBy(view = mView, onNext = {
                    mView.hideProgress()
                    onSuccess(it.respDetail ?: MrchInfo())
                }).autoClose(this)
        } else {
            val req = MrchInfoReq().apply { reqBody = reqBean }
            apiService.getMrchInfo(req).async()
                .subscribeBy(view = mView, onNext = {
                    mView.hideProgress()
                    onSuccess(it.respDetail ?: MrchInfo())
                }).autoClose(this)
        }
    }

    override fun getMrchFee(mOrgNo: String?, onSuccess: (MrchFeeBean) -> Unit) {
        // The fee query reuses MrchInfoReqBean and MrchInfoReq, filling only orgNo instead of
        // mrchNo.
        val reqBean = MrchInfoReqBean().apply {
            orgNo = mOrgNo
        }
        mView.showProgress("")
        apiService.mrchFee(MrchInfoReq().apply { reqBody = reqBean })
            .async()
            .subscribeBy(view = mView, onNext = {
                onSuccess(it.respDetail ?: MrchFeeBean())
            }).autoClose(this)
    }

    /**
     * 入驻商户重新提交申请
     */
    override fun modifyApplication(mrchNo: String?, onSuccess: (ModifyRsp) -> Unit) {
        // Only the merchant number is sent, and mrchNo may be null.
        val reqBean = ModifyReqBean().apply { this.mrchNo = mrchNo }
        mView.showProgress("")
        apiService.modifyApplication(MrchModifyReq().apply { reqBody = reqBean })
            .async()
            .subscribeBy(view = mView, onNext = {
                mView.hideProgress()
                onSuccess(it.respDetail ?: ModifyRsp())
            }).autoClose(this)
    }

    /**
     * 商户信息修改
     */
    override fun modifyMrch(bean: MrchRegReqBean?, onSuccess: (MrchRegResp) -> Unit) {
        mView.showProgress("")
        // deleteUrlValues runs on the caller's bean before it is sent, and only when the bean is
        // non-null; a null bean goes out as a null body.
        bean?.deleteUrlValues()
        // It uses the same MrchRegReq wrapper as inComing, but calls the modifyMrch endpoint and
        // makes no incomType or e-sign adjustments.
        apiService.modifyMrch(MrchRegReq().apply { reqBody = bean })
            .async()
            .subscribeBy(view = mView, onNext = {
                mView.hideProgress()
                onSuccess(it.respDetail ?: MrchRegResp())
            }).autoClose(this)
    }

    override fun getMrchRegSummary(onSuccess: (MrchRegResp) -> Unit) {
        // summaryType is fixed at "0" and no other field is set.
        val reqBean = MrchInfoReqBean().apply { summaryType = "0" }
        // It runs without a progress indicator, so nothing needs to be hidden in onNext.
        apiService.mrchSummary(MrchInfoReq().apply { reqBody = reqBean })
            .async().subscribeBy(mView, onNext = {
                onSuccess(it.respDetail ?: MrchRegResp())
            })
    }

    /**
     * 获取商户列表
     */
    override fun getMrchList(bean: MrchListBean?, onSuccess: (MrchRegResp) -> Unit) {
        // The list filter bean is passed through unchanged, and null is allowed; no progress
        // indicator is shown.
        apiService.mrchLists(MrchListReq().apply { reqBody = bean })
            .async().subscribeBy(view = mView, onNext = {
                onSuccess(it.respDetail ?: MrchRegResp())
            }).autoClose(this)
    }

    /**
     * 提交入驻资料进行审核
     */
    override fun submitMrch(bean: MrchRegsubmitReqBean?, onSuccess: () -> Unit) {
        mView.showProgress(null)
        // The response body is not read: onSuccess takes no argument and is called as soon as
        // onNext fires.
        apiService.submitMrch(MrchSubmitReq().apply { reqBody = bean })
            .async().subscribeBy(view = mView, onNext = {
                mView.hideProgress()
                onSuccess()
            }).autoClose(this)
    }

}
