/*
 * Screen contract for merchant info, extending the base view with callbacks for ERP sync results
 * and WeChat authorization status updates.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.mrchinfo

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.trans.respbean.ErpRspParam
import com.alberix.huilaidian.nagent.trans.respbean.WxAuthStatusRespBean

interface MrchInfoView:IBaseView {

    fun updateSync(rsp: ErpRspParam)

    //更新微信服务商授权状态
    fun weChatAuthorizationStatusUpdated(wxAuthStatusRespBean: WxAuthStatusRespBean)
}
