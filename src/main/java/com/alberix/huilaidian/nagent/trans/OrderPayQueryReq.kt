package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicReq
import com.alberix.huilaidian.nagent.trans.reqbean.OrderPayQueryParams

/**
 * 活动【订单】支付查询
 */
class OrderPayQueryReq : PublicReq<OrderPayQueryParams>()
