/*
 * Declares the callbacks for registration, modification, OCR fill-in, submission and order-query
 * outcomes, and extends IBaseView so one screen can receive all of them.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.trans.respbean.ModifyRsp
import com.alberix.huilaidian.nagent.trans.respbean.MrchRegResp
import com.alberix.huilaidian.nagent.trans.respbean.OcrInfoRspParam

interface InputMrchinfoView : IBaseView {

    fun inComeSucess(mrchRegResp: MrchRegResp)

    fun modifyMrch(mrchRegResp: MrchRegResp)

    /**
     * Unlike the other result callbacks, the modification response is nullable, so implementations
     * must handle a missing ModifyRsp.
     */
    fun modifyApplactionSuccess(modifyRsp: ModifyRsp?)
    /**
     * 更新 OCR 识别信息
     */
    fun updateOcrInfo(info: OcrInfoRspParam)

    /**
     * 提交数据成功
     */
    fun sibmitSucsee()

    /**
     * 查询订单失败
     */
    fun queryOrderFail()

    /**
     * 查询订单成功
     */
    fun queryOrderSucc()

}
