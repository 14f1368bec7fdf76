package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicReq
import com.alberix.huilaidian.nagent.trans.reqbean.OrderEquipInfoParams

/**
 * 活动【订单】商户设备信息
 */
class OrderEquipInfoReq : PublicReq<OrderEquipInfoParams>() {
}
