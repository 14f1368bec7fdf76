package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicRsp
import com.alberix.huilaidian.nagent.ui.bean.OrderEquipDetail

/**
 * 活动【订单】商户设备详情
 */
class OrderEquipDetailResp : PublicRsp<OrderEquipDetail>() {

}
