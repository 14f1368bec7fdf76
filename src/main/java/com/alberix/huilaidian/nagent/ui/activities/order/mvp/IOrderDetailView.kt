/*
 * Receives delivery results: the re-read order on success, otherwise a message.
 */
package com.alberix.huilaidian.nagent.ui.activities.order.mvp

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.ui.bean.OrderInfo

interface IOrderDetailView : IBaseView {
    
    fun onDeliveriedSuccess(orderInfo: OrderInfo)
    
    fun onDeliveriedFail(msg: String)
}
