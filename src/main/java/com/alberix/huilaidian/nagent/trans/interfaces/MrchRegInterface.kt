/*
 * Declares the payment-merchant calls: registration and modification, summary and list queries,
 * fee and info lookups, a UnionPay merchant query, supplementary incoming data, and applying for
 * and refreshing WeChat authorization. Every call returns through an onSuccess callback. Only
 * submitMrch's callback passes no data.
 */
package com.alberix.huilaidian.nagent.trans.interfaces

import com.alberix.huilaidian.nagent.trans.reqbean.IncomingAdditionalReqBean
import com.alberix.huilaidian.nagent.trans.reqbean.MrchListBean
import com.alberix.huilaidian.nagent.trans.reqbean.MrchRegReqBean
import com.alberix.huilaidian.nagent.trans.reqbean.MrchRegsubmitReqBean
import com.alberix.huilaidian.nagent.trans.reqbean.UnionPayMrchQueryReqBean
import com.alberix.huilaidian.nagent.trans.respbean.AdditionalRsp
import com.alberix.huilaidian.nagent.trans.respbean.ModifyRsp
import com.alberix.huilaidian.nagent.trans.respbean.MrchInfo
import com.alberix.huilaidian.nagent.trans.respbean.MrchRegResp
import com.alberix.huilaidian.nagent.trans.respbean.UnionPayMrchQueryRespBean
import com.alberix.huilaidian.nagent.trans.respbean.WxAuthStatusRespBean
import com.alberix.huilaidian.nagent.ui.bean.MrchFeeBean

/**
 * @description : 收款商户
 */
interface MrchRegInterface {

    /**
     * mrchNo is non-null here and in updateWeChatAuthorizationStatus, and both calls report a
     * WxAuthStatusRespBean.
     */
    fun applyWxAuthAccount(mrchNo: String, onSuccess: (data: WxAuthStatusRespBean) -> Unit,)

    fun getMrchInfo(mrchNo: String?, onSuccess: (info: MrchInfo) -> Unit)

    /**
     * inComing requires a non-null MrchRegReqBean, while modifyMrch accepts null; both report a
     * MrchRegResp.
     */
    fun inComing(bean: MrchRegReqBean, onSuccess: (resp: MrchRegResp) -> Unit)

    fun getMrchRegSummary(onSuccess: (resp: MrchRegResp) -> Unit)

    fun getMrchList(bean: MrchListBean?, onSuccess: (resp: MrchRegResp) -> Unit)

    fun modifyMrch(bean: MrchRegReqBean?, onSuccess: (resp: MrchRegResp) -> Unit)

    /**
     * Takes mOrgNo rather than a merchant number, and reports a MrchFeeBean.
     */
    fun getMrchFee(mOrgNo: String?, onSuccess:(mrchFeeBean: MrchFeeBean) -> Unit)

    fun modifyApplication(mrchNo: String?, onSuccess:(rspBean: ModifyRsp) -> Unit)

    fun submitMrch(bean: MrchRegsubmitReqBean?, onSuccess: () -> Unit)

    /**
     * This is the only call here whose request bean and callback both use UnionPay-specific types.
     */
    fun queryUnionPayMrch(unionPayMrchQueryReqBean: UnionPayMrchQueryReqBean, onSuccess:(rspBean:UnionPayMrchQueryRespBean)->Unit)

    fun incomingAdditional(reqBean: IncomingAdditionalReqBean?, onSuccess:(rspBean: AdditionalRsp) -> Unit)

    fun updateWeChatAuthorizationStatus(mrchNo: String, onSuccess:(rspBean:WxAuthStatusRespBean)->Unit)
}
