package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicReq
import com.alberix.huilaidian.nagent.trans.reqbean.OrderEquipDetailParams

/**
 * 活动【订单】商户设备详情
 */
class OrderEquipDetailReq : PublicReq<OrderEquipDetailParams>() {

}
