package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicRsp
import com.alberix.huilaidian.nagent.ui.bean.OrderPayResult

/**
 * 活动【订单】支付
 */
class OrderPayResp : PublicRsp<OrderPayResult>() {
}
