/*
 * Callbacks through which the order list presenter reports both kinds of list query, the error
 * they share, and the delivery outcome.
 */
package com.alberix.huilaidian.nagent.ui.activities.order.mvp

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.trans.OrderEquipDetailResp
import com.alberix.huilaidian.nagent.trans.respbean.OrderEquipListRespParam

interface IMainOrderListView : IBaseView {
    
    
    /**
     * 获取绑定设备订单
     */
    fun onGetOrderListSuccessNew(parm: OrderEquipListRespParam)
    
    /**
     * 订单查询成功
     */
    fun onGetOrderListSuccess(detailResp: OrderEquipDetailResp)
    fun onGetOrderListError(t: Throwable)
    
    fun onDeliveriedSuccess()
    /**
     * Receives the server's message, or fixed text when the request itself failed.
     */
    fun onDeliveriedFail(msg: String)
}
