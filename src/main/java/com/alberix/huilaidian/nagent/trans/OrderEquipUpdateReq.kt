package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicReq
import com.alberix.huilaidian.nagent.trans.reqbean.OrderEquipUpdateParams

/**
 * 活动【订单】商户设备信息更新
 */
class OrderEquipUpdateReq : PublicReq<OrderEquipUpdateParams>()
