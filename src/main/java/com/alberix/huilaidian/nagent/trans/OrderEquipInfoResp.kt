package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicRsp
import com.alberix.huilaidian.nagent.ui.bean.OrderEquipInfoResult

/**
 * 活动【订单】商户设备信息
 */
class OrderEquipInfoResp : PublicRsp<OrderEquipInfoResult>() {
}
