/*
 * Response type for order equipment detail with an OrderInfo parameter.
 */
package com.alberix.huilaidian.nagent.trans.respbean

import com.alberix.huilaidian.nagent.httploader.PublicRsp
import com.alberix.huilaidian.nagent.ui.bean.OrderInfo

/**
 * The parameter type here is OrderInfo, not V2OrderEquipDetailRespParam.
 */
class V2OrderEquipDetailResp : PublicRsp<OrderInfo>()
