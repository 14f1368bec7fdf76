/*
 * Typed response whose PublicRsp body is typed as an OrderInfo.
 */
package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicRsp
import com.alberix.huilaidian.nagent.ui.bean.OrderInfo

class TradeOrderInfoResp:PublicRsp<OrderInfo>()
