/*
 * Callbacks for the order payment screen: the pay number and URL of a started payment, outcomes of
 * paying and of querying, and order detail results.
 */
package com.alberix.huilaidian.nagent.ui.activities.order.mvp

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.ui.bean.OrderInfo
import com.alberix.huilaidian.nagent.ui.bean.OrderStatus

interface IOrderPayView : IBaseView {
    
    fun onGetPayNo(payNo: String, payUrl: String)
    
    /**
     * 当交易失败，返回fail状态，其他状态不在此处回调
     */
    fun onPayFail(status: OrderStatus, msg: String)
    
    /**
     * 当查询交易时，状态为失败，其他状态不在此处回调
     */
    fun onPayQueryFail(status: OrderStatus, msg: String)
    
    /**
     * The order may be null here, so this failure can arrive without order data.
     */
    fun onDetailFail(orderInfo: OrderInfo?, msg: String)
    
    fun onDetailError(t: Throwable)
    
    fun onPaySuccess()
    
    fun onDetailSuccess(orderInfo: OrderInfo)
    
    fun onPayQueryError(t: Throwable)
}
