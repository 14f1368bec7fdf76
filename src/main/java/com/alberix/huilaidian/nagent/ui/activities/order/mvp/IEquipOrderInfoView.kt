/*
 * Callback contract for a view that shows an order's details where equipment is assigned. It
 * reports four kinds of result: order detail, device binding, update and equipment info. Each has
 * a success callback and an error callback, and the error callbacks carry the raised Throwable.
 */
package com.alberix.huilaidian.nagent.ui.activities.order.mvp

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.trans.OrderEquipInfoResp
import com.alberix.huilaidian.nagent.trans.OrderEquipUpdateResp
import com.alberix.huilaidian.nagent.trans.TradeOrderInfoResp
import com.alberix.huilaidian.nagent.trans.respbean.EquipRsp

interface IEquipOrderInfoView : IBaseView {
    
    /**
     * 获取订单详情（设备分配处）
     */
    fun onOrderInfoSuccess(resp: TradeOrderInfoResp)
    fun onOrderInfoError(it: Throwable)
    
    /**
     * 绑定设备结果回调
     */
    fun onSubmitSuccess(submitResp: OrderEquipInfoResp)
    fun onSubmitError(t: Throwable)
    
    /**
     * 更新成功回调
     */
    fun onOrderInfoUpdateSuccess(rsp: OrderEquipUpdateResp)
    fun onOrderInfoUpdateError(it: Throwable)
    
    /**
     * Equipment lookup result, separate from the order detail and binding callbacks.
     */
    fun onGetEquipInfoSuccess(equipRsp: EquipRsp)
    fun onGetEquipInfoError(t: Throwable)
}
