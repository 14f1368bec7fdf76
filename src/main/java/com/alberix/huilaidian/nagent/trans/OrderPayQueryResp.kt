package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicRsp
import com.alberix.huilaidian.nagent.ui.bean.OrderPayQueryResult

/**
 * 活动【订单】支付查询
 */
class OrderPayQueryResp : PublicRsp<OrderPayQueryResult>()
