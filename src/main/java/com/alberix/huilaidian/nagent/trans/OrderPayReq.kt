package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicReq
import com.alberix.huilaidian.nagent.trans.reqbean.OrderPayParams

/**
 * 活动【订单】支付
 */
class OrderPayReq : PublicReq<OrderPayParams>()
