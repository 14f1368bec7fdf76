package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicRsp

/**
 * 活动【订单】商户设备信息更新
 */
class OrderEquipUpdateResp : PublicRsp<Any>() {
}
