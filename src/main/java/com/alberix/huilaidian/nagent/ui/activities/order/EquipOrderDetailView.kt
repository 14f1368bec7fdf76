/*
 * View contract for an equipment order detail screen, receiving either the loaded OrderInfo or a
 * failure code and reason.
 */
package com.alberix.huilaidian.nagent.ui.activities.order

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.ui.bean.OrderInfo

interface EquipOrderDetailView:IBaseView {

    /**
     * 获取设备订单详情失败
     */
    fun getEquipOrderInfoFail(code: String, reason: String)

    /**
     *获取设备订单详情成功
     */
    fun getEquipOrderInfoSucc(parm: OrderInfo)
}
